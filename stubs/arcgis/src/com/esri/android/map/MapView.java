/*
 * Stand-in for the ArcGIS Runtime SDK for Android 10.2, a map renderer with its map server, which
 * no registry serves: a plain stand-in written from this app's calls, so that its map code runs.
 * A View that keeps its layers in order, reports INITIALIZED once it is laid out, and reports a
 * tap where it ends; it draws no map.
 */
package com.esri.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Layer> layers = new ArrayList<>();
    private final LocationDisplayManager locationDisplayManager = new LocationDisplayManager();
    private OnStatusChangedListener statusListener;
    private OnSingleTapListener tapListener;
    private boolean initialized;
    private boolean paused;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        tapListener = listener;
    }

    public LocationDisplayManager getLocationDisplayManager() {
        return locationDisplayManager;
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            initialized = true;
            if (statusListener != null) {
                statusListener.onStatusChanged(this, OnStatusChangedListener.STATUS.INITIALIZED);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null) {
            tapListener.onSingleTap(event.getX(), event.getY());
        }
        return true;
    }
}
