/*
 * Shows an ArcGIS map of measuring stations, marks the current station, and lets the user switch
 * the displayed parameter layer or tap a station to open it. onCreateView builds the layers in
 * initMap and then loads the current station. The segmented control drives onValueChanged, which
 * swaps the single feature layer that onSingleTap also queries. When the map reports INITIALIZED,
 * device location display starts if fine location permission is held, and onDestroy stops it.
 * onPause and onResume pause and unpause the map along with the fragment.
 */
package pl.fenbenex.jakopowietrzawpolsce.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.runtime.ArcGISRuntime;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.symbol.Symbol;

import pl.fenbenex.jakopowietrzawpolsce.R;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.views.SegmentedControlView;

public class StationMapFragment extends StationContentFragment implements
		SegmentedControlView.SegmentedControlListener, OnStatusChangedListener,
		OnSingleTapListener {

	/**
	 * Base address of the map service; feature layers are addressed as this value plus "/" and a
	 * layer number.
	 */
	private static final String LAYER_URL = "http://powietrze.gios.gov.pl/arcgis/rest/services/PJP2_MapServices/BiezaceDane_mobilny/MapServer";
	private static final int MARKER_SIZE = 15;

	/**
	 * The map's reference, created from WKID 102100; station coordinates are projected from
	 * wgs84Spatial into it before drawing.
	 */
	private SpatialReference mapSpatial = SpatialReference.create(102100);
	private SpatialReference wgs84Spatial = SpatialReference
			.create(SpatialReference.WKID_WGS84);

	private MapView mapView;
	private ArcGISDynamicMapServiceLayer dynamicLayer;
	/**
	 * Only one feature layer is on the map at a time; onValueChanged replaces it and getFeature
	 * runs hit tests against it.
	 */
	private ArcGISFeatureLayer featureLayer;
	/**
	 * Holds the station marker graphic drawn by initMap.
	 */
	private GraphicsLayer graphicsLayer;
	/**
	 * Null until onStatusChanged starts location display, so onDestroy checks it before stopping.
	 */
	private LocationDisplayManager locationDisplayManager;
	private SegmentedControlView segmentedControl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_station_map, container,
				false);
		initLabels(view);
		initMap(view);

		Station station = parent.getCurrentStation();
		if (station != null) {
			setStation(station);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationDisplayManager != null) {
			locationDisplayManager.stop();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.pause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.unpause();
		}
	}

	@Override
	public void onValueChanged(Station.StationParamCode code) {
		int id = code.getIntValue();
		// Maps the code's int value to a service layer number, e.g. value 0 gives layer 2 and
		// value 7 gives layer 0; values outside 0 to 7 throw ArrayIndexOutOfBoundsException.
		int[] layerIds = { 2, 1, 5, 6, 3, 7, 4, 0 };
		int layerId = layerIds[id];
		if (featureLayer != null) {
			// The old layer is removed first so only one feature layer is shown and queried.
			mapView.removeLayer(featureLayer);
		}
		featureLayer = new ArcGISFeatureLayer(String.format("%s/%d",
				LAYER_URL, layerId), ArcGISFeatureLayer.MODE.ONDEMAND);
		mapView.addLayer(featureLayer);
	}

	protected void initMap(View view) {
		ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");

		mapView = (MapView) view.findViewById(R.id.map_view);
		segmentedControl = (SegmentedControlView) view
				.findViewById(R.id.segmented_control);
		segmentedControl.setOnValueChangedListener(this);

		// The dynamic layer for sublayer 0 is added but hidden.
		dynamicLayer = new ArcGISDynamicMapServiceLayer(LAYER_URL, new int[] { 0 });
		dynamicLayer.setVisible(false);
		mapView.addLayer(dynamicLayer);

		// Starts on layer 0, the same layer the lookup table in onValueChanged gives for code
		// value 7.
		featureLayer = new ArcGISFeatureLayer(LAYER_URL + "/0",
				ArcGISFeatureLayer.MODE.ONDEMAND);
		mapView.addLayer(featureLayer);

		graphicsLayer = new GraphicsLayer();
		mapView.addLayer(graphicsLayer);

		// The status callback starts location display; the single-tap callback opens the tapped
		// station.
		mapView.setOnStatusChangedListener(this);
		mapView.setOnSingleTapListener(this);

		// pointer
		if (parent != null && parent.getCurrentStation() != null) {
			Symbol symbol = getArrowSymbol();
			Station station = parent.getCurrentStation();
			// Point takes x then y, so longitude goes first; the WGS84 coordinates are projected
			// into the map reference so the marker lands in map units.
			Point point = new Point(station.gegrLon, station.gegrLat);
			point = (Point) GeometryEngine.project(point, wgs84Spatial,
					mapSpatial);
			Graphic graphic = new Graphic(point, symbol);
			graphicsLayer.addGraphic(graphic);
		}
	}

	private Symbol getCircleSymbol() {
		return new SimpleMarkerSymbol(Color.RED,
				MARKER_SIZE, SimpleMarkerSymbol.STYLE.CIRCLE);
	}

	private Symbol getArrowSymbol() {
		Context context = getContext();
		Drawable drawable = context.getResources().getDrawable(R.drawable.map_marker);
		return new PictureMarkerSymbol(context, drawable);
	}

	@Override
	public void onStatusChanged(Object source, STATUS status) {
		// Only INITIALIZED is handled; without the permission, location display never starts and
		// locationDisplayManager stays null.
		if (status == STATUS.INITIALIZED) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				this.locationDisplayManager = mapView
						.getLocationDisplayManager();
				// With auto-pan off, the view stays where the user put it instead of following the
				// device.
				this.locationDisplayManager.setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
				this.locationDisplayManager.start();
			}
		}
	}

	@Override
	public void onSingleTap(float x, float y) {
		Graphic graphic = getFeature(x, y);
		if (graphic != null) {
			// The feature's ID_STATION attribute is cast to Integer; features without it are
			// ignored.
			Integer stationId = (Integer) graphic.getAttributeValue("ID_STATION");
			if (stationId != null) {
				mainActivity.goToStation(stationId);
			}
		}

	}

	private Graphic getFeature(float x, float y) {
		// The hit test takes at most one graphic within a tolerance of 20 around the tap point.
		final int tolerance = 20;
		final int maxResults = 1;

		int[] ids = featureLayer.getGraphicIDs(x, y, tolerance, maxResults);

		// When nothing is hit this returns null, which onSingleTap treats as a tap on empty map.
		if (ids == null || ids.length == 0)
			return null;

		return featureLayer.getGraphic(ids[0]);
	}

}
