/*
 * Stand-in for the OpenWeatherMap API and the picture host, which cannot be reached here: one small
 * HTTP server on this machine that the JVM's HTTP proxy setting points at, answering by host and
 * path. For api.openweathermap.org it answers the calls that weatherlib makes (city search "find",
 * current "weather" by city id or by coordinates to the nearest city, "forecast/daily") from the
 * cities and readings in cities.json beside this file; it serves the condition icons
 * openweathermap.org/img/w/<icon>.png, and on any other host each picture <NN>.jpg, as solid-colour
 * images, one colour per icon or number.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public class StandInServer {
    /** Each request's URI, in the order they came. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final JsonArray CITIES = JsonParser.parseReader(new InputStreamReader(
            StandInServer.class.getResourceAsStream("cities.json"), StandardCharsets.UTF_8)).getAsJsonArray();

    /** Starts the server on a free local port and points this JVM's HTTP proxy at it. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        byte[] body = new byte[0];
        if (host.startsWith("api.openweathermap.org")) {
            JsonObject answer = answer(path, query(exchange.getRequestURI().getQuery()));
            status = answer != null ? 200 : 404;
            body = (answer != null ? answer.toString() : "{\"cod\":\"404\",\"message\":\"city not found\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (host.startsWith("openweathermap.org") && path.startsWith("/img/w/") && name.endsWith(".png")) {
            body = image("png", 50, 50, Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
        } else if (name.matches("\\d+\\.jpg")) {
            body = image("jpg", 240, 320, Color.getHSBColor(Integer.parseInt(name.substring(0, name.length() - 4)) * 0.1f, 0.6f, 0.9f));
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> query(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }

    /** The JSON document OpenWeatherMap gives for the path and parameters, or null for no city. */
    private static JsonObject answer(String path, Map<String, String> params) {
        if (path.endsWith("/find")) {
            JsonArray list = new JsonArray();
            String like = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            for (JsonElement city : CITIES) {
                if (!like.isEmpty() && city.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(like)) {
                    list.add(current(city.getAsJsonObject()));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cod", "200");
            answer.addProperty("count", list.size());
            answer.add("list", list);
            return answer;
        }
        JsonObject city = city(params);
        if (city == null) {
            return null;
        }
        if (path.endsWith("/weather")) {
            return current(city);
        }
        if (path.endsWith("/forecast/daily")) {
            JsonObject place = new JsonObject();
            for (String key : Arrays.asList("id", "name", "coord")) {
                place.add(key, city.get(key));
            }
            place.add("country", city.getAsJsonObject("sys").get("country"));
            place.addProperty("population", 0);
            JsonArray days = city.getAsJsonArray("daily").deepCopy();
            int count = Math.min(days.size(), Integer.parseInt(params.getOrDefault("cnt", "7")));
            JsonArray list = new JsonArray();
            // Day times are set to noon UTC from today on, not read from the data: at 1.5 days
            // past the epoch, today's noon is 129600.
            long noonToday = System.currentTimeMillis() / 86400000L * 86400L + 43200L;
            for (int i = 0; i < count; i++) {
                days.get(i).getAsJsonObject().addProperty("dt", noonToday + i * 86400L);
                list.add(days.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("city", place);
            answer.addProperty("cod", "200");
            answer.addProperty("cnt", count);
            answer.add("list", list);
            return answer;
        }
        return null;
    }

    /** The city named by "id", or the one nearest to "lat" and "lon". */
    private static JsonObject city(Map<String, String> params) {
        JsonObject found = null;
        double nearest = Double.MAX_VALUE;
        for (JsonElement element : CITIES) {
            JsonObject city = element.getAsJsonObject();
            if (params.containsKey("id")) {
                if (city.get("id").getAsString().equals(params.get("id"))) {
                    return city;
                }
            } else if (params.containsKey("lat") && params.containsKey("lon")) {
                JsonObject coord = city.getAsJsonObject("coord");
                double distance = Math.hypot(coord.get("lat").getAsDouble() - Double.parseDouble(params.get("lat")),
                        coord.get("lon").getAsDouble() - Double.parseDouble(params.get("lon")));
                if (distance < nearest) {
                    nearest = distance;
                    found = city;
                }
            }
        }
        return found;
    }

    /** The city's current weather, as the "weather" call and each "find" result give it. */
    private static JsonObject current(JsonObject city) {
        JsonObject current = city.deepCopy();
        current.remove("daily");
        current.addProperty("dt", System.currentTimeMillis() / 1000);
        current.addProperty("cod", 200);
        return current;
    }

    private static byte[] image(String format, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, color.getRGB());
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
