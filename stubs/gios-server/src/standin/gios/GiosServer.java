/*
 * Stand-in for the GIOŚ air-quality REST service, which can't be reached from here: a small
 * server on 127.0.0.1 that answers the app's requests from a JSON data file.
 *
 * The data file holds "stations" (each with its "index" and its "sensors", each sensor with its
 * "values"), "legend", "thresholds", "warnings", "news" and "pictures" (news id to an image file
 * beside the data file). Times in it (the fields "date", "timestampValue" and those ending in
 * "Date") are hours before the start of the current hour; they are served as epoch milliseconds.
 *
 * Run: GiosServer <data file> [port]
 */
package standin.gios;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class GiosServer implements HttpHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long HOUR = 3600000L;
    private static final String PICTURES = "content/article_picture/";

    private final HttpServer server;
    private volatile JsonNode data = MAPPER.createObjectNode();
    private volatile File dataDir = new File(".");

    /** Listens on 127.0.0.1 at port, or at a free port for 0. */
    public GiosServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pjp/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GiosServer server = new GiosServer(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.load(new File(args[0]));
        System.out.println("Serving " + args[0] + " at " + server.getEndpoint());
    }

    /** What the app's endpoint setting (pjp.endpoint) is set to. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pjp";
    }

    public void load(File file) throws IOException {
        data = MAPPER.readTree(file);
        dataDir = file.getAbsoluteFile().getParentFile();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/pjp/".length());
        byte[] body = null;
        String type = "application/json;charset=UTF-8";
        try {
            if (path.startsWith(PICTURES)) {
                String picture = data.path("pictures").path(path.substring(PICTURES.length())).asText(null);
                if (picture != null) {
                    body = Files.readAllBytes(new File(dataDir, picture).toPath());
                    type = "image/png";
                }
            } else if (path.startsWith("rest/")) {
                JsonNode answer = answer(path.substring("rest/".length()));
                if (answer != null) {
                    body = MAPPER.writeValueAsBytes(toEpoch(answer.deepCopy(), currentHour()));
                }
            }
        } catch (NumberFormatException e) {
            // An id that is not a number is unknown.
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON for a path under rest/, or null when the path or its id is unknown. */
    private JsonNode answer(String path) {
        String[] parts = path.split("/");
        String id = parts[parts.length - 1];
        switch (path.substring(0, path.lastIndexOf('/') + 1)) {
            case "station/":
                if (!id.equals("findAll")) {
                    return null;
                }
                ArrayNode stations = MAPPER.createArrayNode();
                for (JsonNode station : data.path("stations")) {
                    stations.add(((ObjectNode) station.deepCopy()).without(Arrays.asList("index", "sensors")));
                }
                return stations;
            case "station/sensors/": {
                JsonNode station = find(data.path("stations"), id);
                if (station == null) {
                    return null;
                }
                ArrayNode sensors = MAPPER.createArrayNode();
                for (JsonNode sensor : station.path("sensors")) {
                    ObjectNode copy = sensor.deepCopy();
                    copy.remove("values");
                    sensors.add(copy.put("stationId", Long.parseLong(id)));
                }
                return sensors;
            }
            case "data/getData/":
                for (JsonNode station : data.path("stations")) {
                    JsonNode sensor = find(station.path("sensors"), id);
                    if (sensor != null) {
                        return MAPPER.createObjectNode().put("key", sensor.path("param").path("paramCode").asText())
                                .set("values", sensor.path("values"));
                    }
                }
                return null;
            case "aqindex/getIndex/": {
                JsonNode station = find(data.path("stations"), id);
                return station == null || !station.has("index") ? null
                        : ((ObjectNode) station.get("index").deepCopy()).put("id", Long.parseLong(id));
            }
            case "portal/":
                return id.equals("legend") ? data.get("legend") : id.equals("threshold") ? data.get("thresholds")
                        : id.equals("news") ? data.get("news") : null;
            case "portal/news/":
                return find(data.path("news"), id);
            case "levels/":
                return id.equals("getWarnings") ? data.get("warnings") : null;
            default:
                return null;
        }
    }

    private static JsonNode find(JsonNode list, String id) {
        long wanted = Long.parseLong(id);
        for (JsonNode item : list) {
            if (item.path("id").asLong() == wanted) {
                return item;
            }
        }
        return null;
    }

    private static long currentHour() {
        long now = System.currentTimeMillis();
        return now - now % HOUR;
    }

    /** Turns the time fields' hours before hour into epoch milliseconds, in place. */
    private static JsonNode toEpoch(JsonNode node, long hour) {
        if (node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                String name = field.getKey();
                boolean time = name.equals("date") || name.equals("timestampValue") || name.endsWith("Date");
                if (time && field.getValue().isNumber()) {
                    field.setValue(MAPPER.getNodeFactory().numberNode(hour - Math.round(field.getValue().asDouble() * HOUR)));
                } else {
                    toEpoch(field.getValue(), hour);
                }
            }
        } else if (node.isArray()) {
            for (JsonNode item : node) {
                toEpoch(item, hour);
            }
        }
        return node;
    }
}
