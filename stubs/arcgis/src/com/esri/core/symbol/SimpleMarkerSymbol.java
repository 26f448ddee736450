/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 */
package com.esri.core.symbol;

public class SimpleMarkerSymbol implements Symbol {
    public enum STYLE {
        CIRCLE
    }

    private final int color;
    private final int size;
    private final STYLE style;

    public SimpleMarkerSymbol(int color, int size, STYLE style) {
        this.color = color;
        this.size = size;
        this.style = style;
    }
}
