/*
 * Stand-in for the app's servers (news API, comments, auth, subscriptions, tracking, geo check),
 * which cannot be had here. One small HTTP server on this machine serves the endpoints the app's
 * Retrofit services call, from data it holds and changes: posts and their details from
 * stubs/data/posts.json, counts, tracked events. Not the real servers' code; written from the
 * app's callers. The start and the tests run it; the app's base URLs point at it through the
 * setting described in the README.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
    /** A handler answers one path: the request's query (and form) parameters in, JSON or text out. */
    interface Route {
        Object answer(Map<String, String> params, String body) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /** The data the server holds: posts by id, the home sections, counts, what it was sent. */
    public final Map<Long, JsonObject> posts = new LinkedHashMap<>();
    public final JsonArray sections;
    public final Map<Long, Integer> commentCounts = new HashMap<>();
    public final List<Map<String, String>> trackedEvents = new CopyOnWriteArrayList<>();
    public volatile boolean inEurope = false;
    public volatile String country = "US";
    /** Per post: the users who liked it, and share and read counts. */
    public final Map<Long, Set<String>> likes = new ConcurrentHashMap<>();
    public final Map<Long, Integer> shares = new ConcurrentHashMap<>();
    public final Map<Long, Integer> reads = new ConcurrentHashMap<>();

    public StubServer() throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/posts.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement post : data.getAsJsonArray("posts")) {
            JsonObject p = post.getAsJsonObject();
            posts.put(p.get("id").getAsLong(), p);
            commentCounts.put(p.get("id").getAsLong(), p.has("comment_count") ? p.get("comment_count").getAsInt() : 0);
        }
        sections = data.getAsJsonArray("sections");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
    }

    private void routes() {
        routes.put("/epoch/epochtv/app/get_top_posts_list", (q, b) -> topPosts());
        routes.put("/epoch/eet/v1/get_single_post_json", (q, b) -> postDetails(q.get("id")));
        routes.put("/epoch/epochtv/app/get_single_post_json", (q, b) -> postDetails(q.get("id")));
        routes.put("/g/test", (q, b) -> inEurope ? "yes" : "no");
        routes.put("/g/log", (q, b) -> "ok");
        routes.put("/getcity", (q, b) -> {
            JsonObject city = new JsonObject();
            city.addProperty("country", country);
            city.addProperty("city", "Springfield");
            return city;
        });
        routes.put("/api/v1/count", (q, b) -> commentCount(q.get("url")));
        routes.put("/api/v1/counts", (q, b) -> {
            JsonArray out = new JsonArray();
            for (JsonElement url : JsonParser.parseString(b).getAsJsonArray()) out.add(commentCount(url.getAsString()));
            return out;
        });
        routes.put("/site/article/count", (q, b) -> {
            JsonArray data = new JsonArray();
            for (String id : q.getOrDefault("postid", "").split(",")) {
                if (!id.isEmpty()) data.add(counts(Long.parseLong(id.trim()), q.get("user")));
            }
            return status(data);
        });
        routes.put("/site/article/like", (q, b) -> {
            likes.computeIfAbsent(Long.parseLong(q.get("postid")), k -> ConcurrentHashMap.newKeySet()).add(q.get("user"));
            return status(counts(Long.parseLong(q.get("postid")), q.get("user")));
        });
        routes.put("/site/article/unlike", (q, b) -> {
            likes.computeIfAbsent(Long.parseLong(q.get("postid")), k -> ConcurrentHashMap.newKeySet()).remove(q.get("user"));
            return status(counts(Long.parseLong(q.get("postid")), q.get("user")));
        });
        routes.put("/site/article/share", (q, b) -> {
            shares.merge(Long.parseLong(q.get("postid")), 1, Integer::sum);
            return status(counts(Long.parseLong(q.get("postid")), q.get("user")));
        });
        routes.put("/site/readactivity", (q, b) -> {
            reads.merge(Long.parseLong(q.get("postid")), 1, Integer::sum);
            return status(null);
        });
        routes.put("/api/eet/c", (q, b) -> {
            trackedEvents.add(q);
            return "ok";
        });
    }

    private static StubServer forApp;

    /**
     * The one server of this JVM, started on first use, with the app's setting app.server pointing
     * every base URL of the app at it.
     */
    public static synchronized StubServer forApp() throws IOException {
        if (forApp == null) {
            forApp = new StubServer();
            System.setProperty("app.server", forApp.start());
        }
        return forApp;
    }

    /** Starts serving on a free loopback port; returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject topPosts() {
        JsonObject out = new JsonObject();
        out.addProperty("version", 1);
        JsonArray list = new JsonArray();
        for (JsonElement s : sections) {
            JsonObject section = s.getAsJsonObject().deepCopy();
            JsonArray articles = new JsonArray();
            for (JsonElement id : section.remove("post_ids").getAsJsonArray()) {
                JsonObject post = posts.get(id.getAsLong());
                if (post != null) articles.add(summary(post));
            }
            section.add("articles", articles);
            list.add(section);
        }
        out.add("sections", list);
        return out;
    }

    private JsonObject status(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        if (data != null) out.add("data", data);
        return out;
    }

    /** The comment count of the post at a link (a post's link ends in _ID.html). */
    private JsonObject commentCount(String url) {
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        int count = 0;
        for (JsonObject post : posts.values()) {
            if (post.get("link").getAsString().equals(url)) count = commentCounts.get(post.get("id").getAsLong());
        }
        out.addProperty("count", count);
        return out;
    }

    private JsonObject counts(long postId, String user) {
        Set<String> liked = likes.getOrDefault(postId, Set.of());
        JsonObject out = new JsonObject();
        out.addProperty("postid", postId);
        out.addProperty("site", "www.news.example");
        out.addProperty("like_count", liked.size());
        out.addProperty("share_count", shares.getOrDefault(postId, 0));
        out.addProperty("read_count", reads.getOrDefault(postId, 0));
        out.addProperty("my_like", liked.contains(user) ? 1 : 0);
        out.addProperty("my_share", 0);
        out.addProperty("my_read", 0);
        return out;
    }

    /** A post as the home list carries it: without its content. */
    private JsonObject summary(JsonObject post) {
        JsonObject s = post.deepCopy();
        s.remove("content");
        s.remove("comment_count");
        return s;
    }

    private Object postDetails(String id) {
        JsonObject post = id == null ? null : posts.get(Long.parseLong(id));
        if (post == null) return null;
        JsonObject details = post.deepCopy();
        details.remove("comment_count");
        return details;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) params.putAll(parse(body));
        Route route = routes.get(path);
        Object answer = route == null ? null : route.answer(params, body);
        byte[] bytes;
        int status = 200;
        if (answer == null) {
            status = 404;
            bytes = "{\"status\":\"error\",\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type",
                answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return out;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    // The home feed's data, as a test changes it before the app reloads (e.g. by pull-to-refresh).

    /** Gives a post a new title; the next top-posts list and the post's details carry it. */
    public void setPostTitle(long postId, String title) {
        posts.get(postId).addProperty("title", title);
    }

    /** Adds a post (an object like those of posts.json) to the home section at that index, first. */
    public void addPost(int section, JsonObject post) {
        posts.put(post.get("id").getAsLong(), post);
        commentCounts.put(post.get("id").getAsLong(), post.has("comment_count") ? post.get("comment_count").getAsInt() : 0);
        JsonArray ids = sections.get(section).getAsJsonObject().getAsJsonArray("post_ids");
        JsonArray reordered = new JsonArray();
        reordered.add(post.get("id").getAsLong());
        reordered.addAll(ids);
        sections.get(section).getAsJsonObject().add("post_ids", reordered);
    }
}
