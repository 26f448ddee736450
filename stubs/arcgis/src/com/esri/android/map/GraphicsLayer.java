/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A layer of graphics, each with the id that addGraphic gives it.
 */
package com.esri.android.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> graphics = new LinkedHashMap<>();
    private int nextId = 1;

    public GraphicsLayer() {
        this(null);
    }

    protected GraphicsLayer(String url) {
        super(url);
    }

    public int addGraphic(Graphic graphic) {
        graphics.put(nextId, graphic);
        return nextId++;
    }

    public Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    /** The ids of at most max point graphics within tolerance of (x, y), the topmost first. */
    public int[] getGraphicIDs(float x, float y, int tolerance, int max) {
        List<Integer> hits = new ArrayList<>();
        for (Map.Entry<Integer, Graphic> entry : graphics.entrySet()) {
            if (entry.getValue().getGeometry() instanceof Point) {
                Point point = (Point) entry.getValue().getGeometry();
                if (Math.hypot(point.getX() - x, point.getY() - y) <= tolerance) {
                    hits.add(0, entry.getKey());
                }
            }
        }
        int[] ids = new int[Math.min(max, hits.size())];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i);
        }
        return ids;
    }
}
