/*
 * Defines the callbacks through which RestClient reports each request's result, one callback per
 * request type. Each callback receives null when its request fails. Helper implements every
 * callback as a no-op, so a subclass only needs to override the ones it uses.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import java.util.List;
import java.util.Map;

import pl.fenbenex.jakopowietrzawpolsce.models.Legend;
import pl.fenbenex.jakopowietrzawpolsce.models.News;
import pl.fenbenex.jakopowietrzawpolsce.models.Station;
import pl.fenbenex.jakopowietrzawpolsce.models.Threshold;
import pl.fenbenex.jakopowietrzawpolsce.models.Warning;

public interface RestClientListener {
    void loadedAllStations(List<Station> allStations);
    /**
     * Receives the fully assembled station (index, sensors and their values), or null if any step
     * of the chain failed or the id is not stored.
     */
    void loadedStationDetails(Station station);
    /**
     * Keys are legendId values. StatColorHelper looks legends up by threshold position in this
     * map.
     */
    void loadedLegend(Map<Long, Legend> legend);
    void loadedThreshold(List<Threshold> threshold);
    void loadedWarning(List<Warning> warning);
    void loadedNews(List<News> news);
    void loadedNewsDetails(News newsDetails);

    /**
     * Every method here is empty, so unhandled callbacks are silently ignored.
     */
    class Helper implements RestClientListener {
        @Override
        public void loadedAllStations(List<Station> allStations) {
            // Stub
        }

        @Override
        public void loadedStationDetails(Station station) {
            // Stub
        }

        @Override
        public void loadedLegend(Map<Long, Legend> legend) {
            // Stub
        }

        @Override
        public void loadedThreshold(List<Threshold> threshold) {
            // Stub
        }

        @Override
        public void loadedWarning(List<Warning> warning) {
            // Stub
        }

        @Override
        public void loadedNews(List<News> news) {
            // Stub
        }

        @Override
        public void loadedNewsDetails(News newsDetails) {
            // Stub
        }
    }
}
