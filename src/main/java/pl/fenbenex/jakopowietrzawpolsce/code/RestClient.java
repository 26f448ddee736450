/*
 * Wraps a RoboSpice SpiceManager so that each public method sends one web request and hands its
 * result to a single RestClientListener. Every request has its own private listener: on failure it
 * logs the message and passes null to the matching callback, and on success it may save the data
 * through DataManager or reshape it before delivery. Station details take a chain of requests that
 * all fill one shared Station object: the index first, then the sensor list, then one data request
 * per sensor. A shared counter makes sure the station is saved and delivered once, after the last
 * sensor's data arrives. Warnings and news are sorted newest first and are not saved.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.util.Log;

import com.activeandroid.query.Select;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Sensor;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorData;
import pl.fenbenex.jakopowietrzawpolsce.models.SensorDataValue;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.StationIndex;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.LegendList;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.NewsList;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.SensorList;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.StationList;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.ThresholdList;
import pl.fenbenex.jakopowietrzawpolsce.models.lists.WarningList;
import pl.fenbenex.jakopowietrzawpolsce.net.AllStationsRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.LegendRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.NewsDetailsRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.NewsRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.SensorDataRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.SensorsRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.StationIndexRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.ThresholdRequest;
import pl.fenbenex.jakopowietrzawpolsce.net.WarningRequest;

public class RestClient {
    /**
     * Tag used by every Log.e call in this class.
     */
    private static String DEBUG_TAG = "RestClient";

    /**
     * Runs every request built here. This class never starts or stops it.
     */
    private SpiceManager spiceManager;
    /**
     * Receives every result. A null argument always means the request failed or, for station
     * details, that the station is not stored locally.
     */
    private RestClientListener listener;

    public RestClient(SpiceManager spiceManager, RestClientListener listener) {
        this.spiceManager = spiceManager;
        this.listener = listener;
    }

    /**
     * On success the list is saved through DataManager before it is delivered.
     */
    public void allStationsRequest() {
        AllStationsRequest request = new AllStationsRequest();
        spiceManager.execute(request, new AllStationsRequestListener());
    }

    /**
     * Only stations already stored locally are fetched. An unknown id is logged and reaches the
     * listener as null. The chain runs index, then sensors, then data for each sensor.
     */
    public void stationDetailsRequest(long stationId) {
        // Queries the local ActiveAndroid table for a row whose station_id column matches. Only
        // existence is checked, and the row itself is not loaded.
        boolean exists = new Select().from(Station.class).where("station_id = ?", stationId).exists();
        if(exists){
            // A new Station that carries only the id is filled in by the chain's listeners. This
            // object, not the stored row, is what gets saved and delivered.
            Station station = new Station();
            station.stationId = stationId;
            stationIndexRequest(station);
        } else {
            Log.e(DEBUG_TAG, "stationDetailsRequest: no station with id " + stationId);
            listener.loadedStationDetails(null);
        }
    }

    private void stationIndexRequest(Station station) {
        StationIndexRequest request = new StationIndexRequest(station.stationId);
        spiceManager.execute(request, new StationIndexRequestListener(station));
    }

    private void sensorRequest(Station station) {
        SensorsRequest request = new SensorsRequest(station.stationId);
        spiceManager.execute(request, new SensorsRequestListener(station));
    }

    /**
     * All data requests for one station share the same sensorsLeft instance, so their responses
     * count down a single total.
     */
    private void sensorDataRequest(Sensor sensor, AtomicInteger sensorsLeft) {
        SensorDataRequest request = new SensorDataRequest(sensor.sensorId);
        spiceManager.execute(request, new SensorDataRequestListener(sensor, sensorsLeft));
    }

    public void legendRequest() {
        LegendRequest request = new LegendRequest();
        spiceManager.execute(request, new LegendRequestListener());
    }

    public void thresholdRequest() {
        ThresholdRequest request = new ThresholdRequest();
        spiceManager.execute(request, new ThresholdRequestListener());
    }

    public void warningRequest(){
        WarningRequest request = new WarningRequest();
        spiceManager.execute(request, new WarningRequestListener());
    }

    public void newsRequest(){
        NewsRequest request = new NewsRequest();
        spiceManager.execute(request, new NewsRequestListener());
    }

    /**
     * The returned item is delivered as is and is not saved.
     */
    public void newsDetailsRequest(long id) {
        NewsDetailsRequest request = new NewsDetailsRequest(id);
        spiceManager.execute(request, new NewsDetailsRequestListener());
    }

    private class AllStationsRequestListener implements RequestListener<StationList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "AllStationsRequestListener: " + (message != null ? message : "no message"));
            listener.loadedAllStations(null);
        }

        @Override
        public void onRequestSuccess(StationList stations) {
            // Saving comes before delivery, so the stored copy is already written when the
            // callback runs.
            DataManager.saveAllStations(stations);
            listener.loadedAllStations(stations);
        }
    }

    private class StationIndexRequestListener implements RequestListener<StationIndex> {
        private Station station;

        public StationIndexRequestListener(Station station) {
            this.station = station;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "StationIndexRequestListener: " + (message != null ? message : "no message"));
            listener.loadedStationDetails(null);
        }

        @Override
        public void onRequestSuccess(StationIndex stationIndex) {
            // The index is attached before the sensors are requested, so the final save of this
            // station includes it.
            station.stationIndex = stationIndex;
            sensorRequest(station);
        }
    }

    private class SensorsRequestListener implements RequestListener<SensorList> {
        private Station station;

        public SensorsRequestListener(Station station) {
            this.station = station;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "SensorsRequestListener: " + (message != null ? message : "no message"));
            listener.loadedStationDetails(null);
        }

        @Override
        public void onRequestSuccess(SensorList sensorList) {
            station.sensors = sensorList;
            // Counts this station's sensor-data responses still awaited. The whole list size is set
            // before any data request is sent, so the count only reaches zero on the last response.
            // For example, 3 sensors set it to 3, and the third success fires the save. A station
            // without sensors is saved and delivered at once.
            AtomicInteger sensorsLeft = new AtomicInteger(sensorList.size());
            if (sensorList.isEmpty()) {
                DataManager.saveStationDetails(station);
                listener.loadedStationDetails(station);
            }
            for (Sensor sensor : sensorList) {
                // This back-reference is how SensorDataRequestListener finds the station to save
                // when the last response arrives.
                sensor.station = station;
                sensorDataRequest(sensor, sensorsLeft);
            }
        }
    }

    private class SensorDataRequestListener implements RequestListener<SensorData> {
        private Sensor sensor;
        private AtomicInteger sensorsLeft;

        public SensorDataRequestListener(Sensor sensor, AtomicInteger sensorsLeft) {
            this.sensor = sensor;
            this.sensorsLeft = sensorsLeft;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "SensorDataRequestListener: " + (message != null ? message : "no message"));
            // A failing sensor reports null for the whole station, whose count then never reaches
            // zero.
            listener.loadedStationDetails(null);
        }

        @Override
        public void onRequestSuccess(SensorData sensorData) {
            // Only the CO series is scaled, dividing each value by 1000 (2000 becomes 2). Null
            // entries are skipped because a compound assignment on a null boxed value would throw.
            if (sensorData.key.equals("CO")) {
                for (SensorDataValue value : sensorData.values) {
                    if (value.value != null) {
                        value.value /= 1000;
                    }
                }
            }
            // The sensor is an element of station.sensors, so attaching its values here also makes
            // them visible through the station.
            sensor.sensorDataValues = sensorData.values;
            // decrementAndGet is atomic, so only one response can see the count reach 0 and
            // trigger the save and delivery.
            if (sensorsLeft.decrementAndGet() == 0) {
                DataManager.saveStationDetails(sensor.station);
                listener.loadedStationDetails(sensor.station);
            }
        }
    }

    private class LegendRequestListener implements RequestListener<LegendList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "LegendRequestListener: " + (message != null ? message : "no message"));
            listener.loadedLegend(null);
        }

        @Override
        public void onRequestSuccess(LegendList legend) {
            DataManager.saveLegend(legend);
            // The whole list is saved, but the delivered map is keyed by legendId. If two entries
            // share an id, the later one wins.
            Map<Long, Legend> map = new HashMap<>(legend.size());
            for (Legend leg : legend) {
                map.put(leg.legendId, leg);
            }
            listener.loadedLegend(map);
        }
    }

    private class ThresholdRequestListener implements RequestListener<ThresholdList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "ThresholdRequestListener: " + (message != null ? message : "no message"));
            listener.loadedThreshold(null);
        }

        @Override
        public void onRequestSuccess(ThresholdList threshold) {
            for (Threshold thres : threshold) {
                // Copies the nested param's code into the flat paramCode field before saving.
                // StatColorHelper groups thresholds by this field.
                thres.paramCode = thres.param.paramCode;
            }
            DataManager.saveThreshold(threshold);
            listener.loadedThreshold(threshold);
        }
    }

    private class WarningRequestListener implements RequestListener<WarningList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "WarningsRequestListener: " + (message != null ? message : "no message"));
            listener.loadedWarning(null);
        }

        @Override
        public void onRequestSuccess(WarningList warning) {
            // Sorts in descending order of timestampValue. For example, 100 against 200 returns 1,
            // so 100 goes after 200. The sorted list is delivered without being saved.
            Collections.sort(warning, new Comparator<Warning>() {
                @Override
                public int compare(Warning lhs, Warning rhs) {
                    return lhs.timestampValue == rhs.timestampValue ? 0 : lhs.timestampValue < rhs.timestampValue ? 1 : -1;
                }
            });
            listener.loadedWarning(warning);
        }
    }

    private class NewsRequestListener implements RequestListener<NewsList> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "NewsRequestListener: " + (message != null ? message : "no message"));
            listener.loadedNews(null);
        }

        @Override
        public void onRequestSuccess(NewsList news) {
            // Uses the same descending rule on createDate, so a larger createDate comes first.
            // News is not saved.
            Collections.sort(news, new Comparator<News>() {
                @Override
                public int compare(News lhs, News rhs) {
                    return lhs.createDate == rhs.createDate ? 0 : lhs.createDate < rhs.createDate ? 1 : -1;
                }
            });
            listener.loadedNews(news);
        }
    }

    private class NewsDetailsRequestListener implements RequestListener<News> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String message = spiceException.getMessage();
            Log.e(DEBUG_TAG, "NewsDetailsRequestListener: " + (message != null ? message : "no message"));
            listener.loadedNewsDetails(null);
        }

        @Override
        public void onRequestSuccess(News news) {
            listener.loadedNewsDetails(news);
        }
    }
}
