/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A coordinate system by its well-known id.
 */
package com.esri.core.geometry;

public final class SpatialReference {
    public static final int WKID_WGS84 = 4326;
    /** Web Mercator. */
    public static final int WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE = 102100;

    private final int id;

    private SpatialReference(int id) {
        this.id = id;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getID() {
        return id;
    }
}
