/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * Shows the device's location on the map; the stand-in records whether it runs and its pan mode.
 */
package com.esri.android.map;

public class LocationDisplayManager {
    public enum AutoPanMode {
        OFF
    }

    private AutoPanMode autoPanMode;
    private boolean started;

    public void setAutoPanMode(AutoPanMode mode) {
        autoPanMode = mode;
    }

    public AutoPanMode getAutoPanMode() {
        return autoPanMode;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
