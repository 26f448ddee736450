/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A service's feature layer; its features would come from the server, here they are the graphics
 * added to it.
 */
package com.esri.android.map.ags;

import com.esri.android.map.GraphicsLayer;

public class ArcGISFeatureLayer extends GraphicsLayer {
    public enum MODE {
        ONDEMAND
    }

    private final MODE mode;

    public ArcGISFeatureLayer(String url, MODE mode) {
        super(url);
        this.mode = mode;
    }
}
