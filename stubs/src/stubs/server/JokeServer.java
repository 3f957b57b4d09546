// Stand-in for the joke sync server that NetWork.sync.SyncManager talks to (JDK HttpServer on loopback).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what clients post, per user: joke ratings, favourites and shares (POST /jokes), category
 * click counts (POST /categories) and reports (POST /reports, listed by GET /reports). GET /top
 * answers every known joke with its coefficient, highest first, and the click total per category.
 * coefficient = 10 x sum of ratings + 20 x favourites + 30 x shares - 50 x reports.
 */
public class JokeServer {

    static class Joke {
        String id, category = "", position = "", title = "";
        Map<String, Double> ratings = new HashMap<>();
        Map<String, Double> favourites = new HashMap<>();
        Map<String, Double> shares = new HashMap<>();

        int coefficient(int reports) {
            return (int) Math.round(10 * sum(ratings) + 20 * sum(favourites) + 30 * sum(shares)) - 50 * reports;
        }
    }

    private final Map<String, Joke> jokes = new HashMap<>();
    private final Map<String, Map<String, Double>> categoryClicks = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private HttpServer http;

    /** Listens on 127.0.0.1 at that port (0 picks a free one, see getPort). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            synchronized (this) {
                if (post) {
                    JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    if (path.equals("/jokes")) reply.addProperty("stored", storeJokes(body.getAsJsonArray("smeses")));
                    else if (path.equals("/categories")) reply.addProperty("stored", storeClicks(body.getAsJsonArray("smses")));
                    else if (path.equals("/reports")) reply.addProperty("stored", storeReports(body));
                    else status = 404;
                } else if (path.equals("/top")) reply = top();
                else if (path.equals("/reports")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject report : reports) list.add(report);
                    reply.add("smses", list);
                } else status = 404;
            }
        } catch (RuntimeException e) {
            status = 400;
            reply.addProperty("error", String.valueOf(e));
        }
        if (status == 404) reply.addProperty("error", "no such endpoint: " + path);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    int storeJokes(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            String id = text(o, "sms_id"), user = text(o, "user_id");
            Joke joke = jokes.computeIfAbsent(id, k -> new Joke());
            joke.id = id;
            joke.category = text(o, "sms_type");
            joke.position = text(o, "sms_position");
            joke.title = text(o, "title");
            // Each post carries the user's current values, so they replace that user's earlier ones.
            joke.ratings.put(user, number(o, "rating"));
            joke.favourites.put(user, number(o, "favorite"));
            joke.shares.put(user, number(o, "shared"));
        }
        return list.size();
    }

    int storeClicks(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            categoryClicks.computeIfAbsent(text(o, "sms_id"), k -> new HashMap<>())
                    .put(text(o, "user_id"), number(o, "click_count"));
        }
        return list.size();
    }

    int storeReports(JsonObject body) {
        JsonArray list = body.getAsJsonArray("smses");
        for (JsonElement e : list) {
            JsonObject report = e.getAsJsonObject().deepCopy();
            report.addProperty("user_id", text(body, "user_id"));
            reports.add(report);
        }
        return list.size();
    }

    JsonObject top() {
        Map<String, Integer> reportCounts = new HashMap<>();
        for (JsonObject report : reports) reportCounts.merge(text(report, "sms_id"), 1, Integer::sum);
        List<Joke> ranked = new ArrayList<>(jokes.values());
        ranked.sort((a, b) -> Integer.compare(b.coefficient(reportCounts.getOrDefault(b.id, 0)),
                a.coefficient(reportCounts.getOrDefault(a.id, 0))));
        JsonArray jokeList = new JsonArray();
        for (Joke joke : ranked) {
            JsonObject o = new JsonObject();
            o.addProperty("sms_id", joke.id);
            o.addProperty("sms_type", joke.category);
            o.addProperty("sms_position", joke.position);
            o.addProperty("title", joke.title);
            o.addProperty("coefficient", joke.coefficient(reportCounts.getOrDefault(joke.id, 0)));
            jokeList.add(o);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, Map<String, Double>> entry : categoryClicks.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("sms_id", entry.getKey());
            o.addProperty("click_count", (long) sum(entry.getValue()));
            categories.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("jokes", jokeList);
        reply.add("categories", categories);
        return reply;
    }

    static double sum(Map<String, Double> values) {
        double total = 0;
        for (double v : values.values()) total += v;
        return total;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double number(JsonObject o, String key) {
        String value = text(o, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
