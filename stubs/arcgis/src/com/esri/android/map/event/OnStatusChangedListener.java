/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 */
package com.esri.android.map.event;

public interface OnStatusChangedListener {
    enum STATUS {
        INITIALIZED
    }

    void onStatusChanged(Object source, STATUS status);
}
