/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A layer of the map, from its service URL.
 */
package com.esri.android.map;

public abstract class Layer {
    private final String url;
    private boolean visible = true;

    protected Layer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
