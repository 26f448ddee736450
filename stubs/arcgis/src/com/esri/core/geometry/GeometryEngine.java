/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * Projects points from WGS84 longitude/latitude to Web Mercator.
 */
package com.esri.core.geometry;

public final class GeometryEngine {
    /** The sphere radius of Web Mercator, in metres. */
    private static final double RADIUS = 6378137.0;

    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
        if (!(geometry instanceof Point) || from.getID() == to.getID()) {
            return geometry;
        }
        Point point = (Point) geometry;
        if (from.getID() == SpatialReference.WKID_WGS84
                && to.getID() == SpatialReference.WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE) {
            double x = RADIUS * Math.toRadians(point.getX());
            double y = RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(point.getY()) / 2));
            return new Point(x, y);
        }
        throw new IllegalArgumentException("No projection from " + from.getID() + " to " + to.getID());
    }
}
