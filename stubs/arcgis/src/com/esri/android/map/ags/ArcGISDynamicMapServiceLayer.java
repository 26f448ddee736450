/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A service's map image, drawn from the given sublayers.
 */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISDynamicMapServiceLayer extends Layer {
    private final int[] visibleLayers;

    public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers) {
        super(url);
        this.visibleLayers = visibleLayers;
    }

    public int[] getVisibleLayers() {
        return visibleLayers;
    }
}
