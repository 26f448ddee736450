/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 */
package com.esri.android.runtime;

public final class ArcGISRuntime {
    private static String clientId;

    private ArcGISRuntime() {
    }

    public static void setClientId(String id) {
        clientId = id;
    }
}
