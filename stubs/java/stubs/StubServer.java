/*
 * Stand-in for the app's servers (news API, comments, auth, subscriptions, tracking, geo check),
 * which cannot be had here. One small HTTP server on this machine serves the endpoints the app's
 * Retrofit services call, from data it holds and changes: posts and their details, and the static
 * content pages (about, terms, ...) by the same details route, from
 * stubs/data/posts.json, counts, tracked events, and notifications and their terms per device from
 * stubs/data/notifications.json, and media: stream playlists and the MP3 segments they list, made
 * here, and the live events. Not the real servers' code; written from the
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
    /** The static content pages (about, contact, terms ...): served by the post details route only. */
    public final Map<Long, JsonObject> pages = new LinkedHashMap<>();
    public final JsonArray sections;
    /** The programme sections and their schedules (get_program_and_schedule), from the data's "schedule". */
    public final JsonArray schedule;
    public final Map<Long, Integer> commentCounts = new HashMap<>();
    public final List<Map<String, String>> trackedEvents = new CopyOnWriteArrayList<>();
    /** The geo check's answer (g/test): the setting stub.eu, e.g. -Dstub.eu=yes; "no" when unset. */
    public volatile boolean inEurope = "yes".equals(System.getProperty("stub.eu"));
    /** The ids the GDPR consent uploaded (g/log?user=...), in order. */
    public final List<String> gdprConsents = new CopyOnWriteArrayList<>();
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
        for (JsonElement page : data.getAsJsonArray("pages")) {
            pages.put(page.getAsJsonObject().get("id").getAsLong(), page.getAsJsonObject());
        }
        sections = data.getAsJsonArray("sections");
        schedule = data.getAsJsonArray("schedule");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        routes();
        authRoutes();
        notificationRoutes();
        billingRoutes();
        videoRoutes();
    }

    private void routes() {
        routes.put("/epoch/epochtv/app/get_top_posts_list", (q, b) -> topPosts());
        routes.put("/epoch/epochtv/app/get_program_and_schedule", (q, b) -> {
            JsonObject out = new JsonObject();
            out.addProperty("version", 1);
            out.add("sections", schedule);
            return out;
        });
        routes.put("/epoch/eet/v1/get_single_post_json", (q, b) -> postDetails(q.get("id")));
        routes.put("/epoch/epochtv/app/get_single_post_json", (q, b) -> postDetails(q.get("id")));
        routes.put("/epoch/epochtv/app/get_search_posts_list", (q, b) -> search(q.getOrDefault("keyword", ""), q.getOrDefault("paged", "1")));
        routes.put("/g/test", (q, b) -> inEurope ? "yes" : "no");
        routes.put("/g/log", (q, b) -> {
            gdprConsents.add(q.get("user"));
            System.out.println("(stand-in: GDPR consent recorded for " + q.get("user") + ")");
            return "ok";
        });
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

    // ---- Accounts (auth.video.example, YouMakerAuth): users held in memory, passwords checked ----

    /** A registered user: the password is kept only as a salted SHA-256 hash. */
    public static final class User {
        public final String id;
        public final String email;
        public String firstName;
        public String lastName;
        public final long registeredAt;
        public boolean confirmed;
        byte[] salt;
        byte[] passwordHash;

        User(String id, String email, long registeredAt) {
            this.id = id;
            this.email = email;
            this.registeredAt = registeredAt;
        }
    }

    /** Users by their email in lower case; the tokens handed out by sign-up and login, to their user. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Emails for which a password reset was asked, with the reset link given (no mail is sent here). */
    public final List<Map<String, String>> resetRequests = new CopyOnWriteArrayList<>();
    /** The account requests' URLs (path and query), in order, as a server's access log records them; each is also printed. */
    public final List<String> accountRequestLog = new CopyOnWriteArrayList<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private final java.util.concurrent.atomic.AtomicLong nextUserId = new java.util.concurrent.atomic.AtomicLong(1000);

    private void authRoutes() {
        routes.put("/user/registration", (q, b) -> register(JsonParser.parseString(b).getAsJsonObject()));
        routes.put("/user/login", (q, b) -> login(JsonParser.parseString(b).getAsJsonObject()));
        routes.put("/user/check_email_confirmed", (q, b) -> {
            User user = users.get(lower(q.get("email")));
            if (user == null) return failure("cannot get user");
            JsonObject out = new JsonObject();
            out.addProperty("status", "ok");
            out.addProperty("confirmed", user.confirmed ? 1 : 0);
            return out;
        });
        routes.put("/user/update", (q, b) -> {
            User user = q.get("token") == null ? null : tokens.get(q.get("token"));
            if (user == null) return failure("invalid token");
            JsonObject names = JsonParser.parseString(b).getAsJsonObject();
            if (names.has("firstname") && !names.get("firstname").isJsonNull()) user.firstName = names.get("firstname").getAsString();
            if (names.has("lastname") && !names.get("lastname").isJsonNull()) user.lastName = names.get("lastname").getAsString();
            return status(null);
        });
        routes.put("/user/changepassword", (q, b) -> {
            User user = q.get("token") == null ? null : tokens.get(q.get("token"));
            if (user == null) return failure("invalid token");
            String password = q.getOrDefault("password", "");
            if (password.isEmpty() || !password.equals(q.get("confirmpassword"))) return failure("passwords do not match");
            setPassword(user, password);
            return status(null);
        });
        routes.put("/user/login/google", (q, b) -> googleLogin(q.get("code")));
        routes.put("/user/resetpassword", (q, b) -> {
            JsonObject out = new JsonObject();
            if (users.get(lower(q.get("email"))) == null) {
                out.addProperty("error", "cannot get user");
                out.addProperty("success", false);
            } else {
                resetRequests.add(q);
                System.out.println("  (stand-in server) password reset recorded for " + q.get("email"));
                out.addProperty("success", true);
            }
            return out;
        });
    }

    /** user/registration: a new user from the sign-up body; an email already taken is refused. */
    private JsonObject register(JsonObject body) {
        String email = text(body, "email").trim();
        String password = text(body, "password");
        if (email.isEmpty() || !email.contains("@")) return failure("invalid email");
        if (password.isEmpty()) return failure("invalid password");
        User user = new User(String.valueOf(nextUserId.getAndIncrement()), email, System.currentTimeMillis() / 1000);
        user.firstName = text(body, "firstname");
        user.lastName = text(body, "lastname");
        setPassword(user, password);
        if (users.putIfAbsent(lower(email), user) != null) return failure("user already exists: " + email);
        JsonObject data = session(user);
        data.addProperty("expireat", System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        return status(data);
    }

    /** user/login: the email's user, if the password matches its hash; otherwise refused. */
    private JsonObject login(JsonObject body) {
        User user = users.get(lower(text(body, "email").trim()));
        if (user == null) return failure("failed to authenticate user: cannot get user " + text(body, "email"));
        if (user.passwordHash == null) return failure("failed to authenticate user: user did not create password");
        if (!java.security.MessageDigest.isEqual(user.passwordHash, hash(user.salt, text(body, "password")))) {
            return failure("failed to authenticate user: cannot get user with this email and password");
        }
        return status(session(user));
    }

    /** The server client id the app asks Google's sign-in for (its google_auth_server_client_id). */
    public volatile String googleClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID";

    /**
     * user/login/google: the id token of the Google sign-in stand-in (GoogleSignInStandIn) is
     * checked (signature, issuer, expiry, audience, a verified email); its email's user logs in, or
     * is created without a password.
     */
    private JsonObject googleLogin(String idToken) {
        JsonObject claims = GoogleSignInStandIn.verify(idToken);
        if (claims == null) return failure("invalid google token");
        if (!googleClientId.equals(claims.get("aud").getAsString())) return failure("google token for another client");
        if (!claims.get("email_verified").getAsBoolean()) return failure("google email not verified");
        String email = claims.get("email").getAsString();
        User user = users.computeIfAbsent(lower(email), k -> {
            User created = new User(String.valueOf(nextUserId.getAndIncrement()), email, System.currentTimeMillis() / 1000);
            created.firstName = email.substring(0, email.indexOf('@'));
            created.lastName = "";
            created.confirmed = true;
            return created;
        });
        return status(session(user));
    }

    /** The user as sign-up and login answer it, with a new token. */
    private JsonObject session(User user) {
        String token = newToken();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("userID", user.id);
        data.addProperty("userEmail", user.email);
        data.addProperty("userFirstName", user.firstName);
        data.addProperty("userLastName", user.lastName);
        data.addProperty("userRegistrationDateTimestamp", user.registeredAt);
        data.addProperty("userConfirmed", user.confirmed ? 1 : 0);
        data.addProperty("sessionid", newToken());
        data.addProperty("token", token);
        return data;
    }

    private void setPassword(User user, String password) {
        user.salt = new byte[16];
        random.nextBytes(user.salt);
        user.passwordHash = hash(user.salt, password);
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject failure(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("error", error);
        return out;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(java.util.Locale.ROOT);
    }

    // ---- end of accounts ----

    // ---- Notifications (aitest.video.example app/notification and app/androiddevicetoken, the
    // news API's term list), from stubs/data/notifications.json ----

    /** Per device (the fetch's user: the account's id, or the device id for a guest): its notifications. */
    public final Map<String, JsonArray> deviceNotifications = new ConcurrentHashMap<>();
    /**
     * Per device (applicationid, the app's installation id): its last upload of app/androiddevicetoken,
     * with its messaging token (devicetoken), the terms it has switched on, user and timezone.
     */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private JsonObject notificationData;

    private void notificationRoutes() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/notifications.json")) {
            notificationData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        routes.put("/app/notification", (q, b) -> status(deviceNotifications.computeIfAbsent(q.getOrDefault("user", ""), k -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : notificationData.getAsJsonArray("notifications")) list.add(summary(posts.get(id.getAsLong())));
            return list;
        })));
        routes.put("/epoch/epochtv/app/get_notification_term_list", (q, b) -> notificationData.getAsJsonArray("terms"));
        routes.put("/app/androiddevicetoken", (q, b) -> {
            if (q.get("applicationid") == null || q.get("applicationid").isEmpty()) return failure("no device");
            devices.put(q.get("applicationid"), new LinkedHashMap<>(q));
            return status(null);
        });
    }

    /** The terms a device has switched on, as it last uploaded them. */
    public Set<Long> termsOn(String device) {
        Set<Long> on = new java.util.TreeSet<>();
        Map<String, String> upload = devices.get(device);
        if (upload == null) return on;
        for (String id : upload.getOrDefault("terms", "").split(",")) {
            if (!id.trim().isEmpty()) on.add(Long.parseLong(id.trim()));
        }
        return on;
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
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    /** This server's base URL once started. */
    private volatile String base;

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

    /**
     * The comment count of the post at a link (a post's link ends in _ID.html). The comment service
     * knows a post by its link without scheme and "www." (newsportal.example/..._ID.html), as the app
     * sends it; a whole link is taken too.
     */
    private JsonObject commentCount(String url) {
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        int count = 0;
        for (JsonObject post : posts.values()) {
            String link = post.get("link").getAsString();
            if (url != null && !url.isEmpty() && (link.equals(url) || link.endsWith("." + url) || link.endsWith("/" + url))) {
                count = commentCounts.get(post.get("id").getAsLong());
            }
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
        if (post == null) return id == null ? null : pages.get(Long.parseLong(id));
        JsonObject details = post.deepCopy();
        details.remove("comment_count");
        details.add("related_posts", related(post));
        return details;
    }

    /** Search hits a page: the search list asks page by page ("paged", from 1). */
    public static final int SEARCH_PAGE_SIZE = 10;

    /**
     * get_search_posts_list: the posts whose title or body text holds the keyword (any case), in the
     * order of the data, one page of them; a page past the last is empty.
     */
    private JsonArray search(String keyword, String paged) {
        String word = keyword.trim().toLowerCase(java.util.Locale.ROOT);
        List<JsonObject> hits = new java.util.ArrayList<>();
        for (JsonObject post : posts.values()) {
            String text = (post.get("title").getAsString() + "\n" + bodyText(post.get("content"))).toLowerCase(java.util.Locale.ROOT);
            if (!word.isEmpty() && text.contains(word)) hits.add(post);
        }
        int from = (Math.max(1, Integer.parseInt(paged)) - 1) * SEARCH_PAGE_SIZE;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(hits.size(), from + SEARCH_PAGE_SIZE); i++) out.add(summary(hits.get(i)));
        return out;
    }

    /** The texts of a post's body blocks, one a line. */
    private static String bodyText(JsonElement block) {
        StringBuilder out = new StringBuilder();
        if (block == null || block.isJsonNull()) return "";
        if (block.isJsonArray()) {
            for (JsonElement child : block.getAsJsonArray()) out.append(bodyText(child));
        } else if (block.isJsonObject()) {
            JsonObject o = block.getAsJsonObject();
            if (o.has("text") && o.get("text").isJsonPrimitive()) out.append(o.get("text").getAsString()).append('\n');
            out.append(bodyText(o.get("children")));
        }
        return out.toString();
    }

    /** The posts related to one: the other posts of its home section, then the other posts, three at most. */
    private JsonArray related(JsonObject post) {
        List<Long> ids = new java.util.ArrayList<>();
        for (JsonElement s : sections) {
            JsonArray sectionIds = s.getAsJsonObject().getAsJsonArray("post_ids");
            if (sectionIds.contains(post.get("id"))) sectionIds.forEach(e -> ids.add(e.getAsLong()));
        }
        ids.addAll(posts.keySet());
        JsonArray out = new JsonArray();
        for (long id : new java.util.LinkedHashSet<>(ids)) {
            if (id != post.get("id").getAsLong() && out.size() < 3) out.add(summary(posts.get(id)));
        }
        return out;
    }

    /** The image links of the data (https://img.news.example/NAME) point at this server's /img/NAME. */
    private String onThisServer(String json) {
        if (base != null) json = json.replace("https://media.news.example/", base + "/media/");
        return base == null ? json : json.replace("https://img.news.example/", base + "/img/")
                .replace("https://video.news.example/", base + "/video/");
    }

    /** Picture names (NAME of /img/NAME) the server answers 404: the setting stub.refuseImages, comma-separated. */
    public final Set<String> refusedImages = ConcurrentHashMap.newKeySet();

    {
        for (String name : System.getProperty("stub.refuseImages", "").split(",")) if (!name.isEmpty()) refusedImages.add(name);
    }

    /** A plain placeholder picture for every /img/ link: one solid grey-blue rectangle, 16:9. */
    private static byte[] placeholderImage() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x5B7083));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) params.putAll(parse(body));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) params.put("bearer", authorization.substring(7));
        if (path.startsWith("/media/")) {
            downloadMedia(exchange, path);
            return;
        }
        if (path.startsWith("/user/")) {
            String url = path + "?" + exchange.getRequestURI().getRawQuery();
            accountRequestLog.add(url);
            System.out.println("  (stand-in server) " + exchange.getRequestMethod() + " " + url);
        }
        if (path.startsWith("/img/")) {
            if (refusedImages.contains(path.substring(5))) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] image = placeholderImage();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        if (path.startsWith("/video/")) {
            media(exchange, path);
            return;
        }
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
            bytes = onThisServer(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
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

    // ---- Paywall rules and Google Play subscriptions (subs.video.example, YouMakerSubs) ----

    /** Each user's Google Play subscriptions that verify found paid in the store, by user id. */
    public final Map<String, JsonArray> playSubscriptions = new ConcurrentHashMap<>();

    private void billingRoutes() {
        String rules;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/rules.json")) {
            rules = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The paywall plan of stubs/data/rules.json, whatever plan is asked for.
        routes.put("/rules/get", (q, b) -> rules);
        // A purchase counts once the store (the billing stand-in) holds it paid, for the token's user.
        routes.put("/googleplay/verify", (q, b) -> {
            User user = q.get("bearer") == null ? null : tokens.get(q.get("bearer"));
            JsonObject request = JsonParser.parseString(b).getAsJsonObject();
            org.json.JSONObject purchase = BillingStandIn.paidPurchase(text(request, "purchaseToken"));
            if (user == null || purchase == null || !purchase.optString("productId").equals(text(request, "productId"))) {
                return failure("purchase not found");
            }
            JsonObject item = new JsonObject();
            long time = purchase.optLong("purchaseTime");
            item.addProperty("active", true);
            item.addProperty("purchaseToken", purchase.optString("purchaseToken"));
            item.addProperty("sku", purchase.optString("productId"));
            item.addProperty("orderId", purchase.optString("orderId"));
            item.addProperty("accountId", user.id);
            item.addProperty("purchaseTime", time);
            item.addProperty("isEntitlementActive", true);
            item.addProperty("willRenew", true);
            item.addProperty("activeUntilMillisec", time + (purchase.optString("productId").endsWith("yearly") ? 365L : 30L) * 86400000L);
            item.addProperty("expiryTime", item.get("activeUntilMillisec").getAsLong());
            playSubscriptions.computeIfAbsent(user.id, k -> new JsonArray()).add(item);
            return subscriptions(user);
        });
        routes.put("/googleplay/inquiry", (q, b) -> {
            User user = q.get("bearer") == null ? null : tokens.get(q.get("bearer"));
            // An unknown token is answered as not found (404), as for an unknown path.
            return user == null ? null : subscriptions(user);
        });
        // The rules' user node: whether the token's user holds a paid subscription to a product it names.
        routes.put("/subs/auth", (q, b) -> {
            User user = q.get("token") == null ? null : tokens.get(q.get("token"));
            JsonObject target = JsonParser.parseString(b).getAsJsonObject();
            boolean access = false;
            if (user != null && target.has("hasaccessto")) {
                for (JsonElement held : playSubscriptions.getOrDefault(user.id, new JsonArray())) {
                    String sku = held.getAsJsonObject().get("sku").getAsString();
                    for (JsonElement pattern : target.getAsJsonObject("hasaccessto").getAsJsonArray("value")) {
                        access |= sku.matches(pattern.getAsString().replace("*", "(.*)"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("value", String.valueOf(access));
            return status(data);
        });
    }

    private JsonObject subscriptions(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "ok");
        out.add("subscriptions", playSubscriptions.getOrDefault(user.id, new JsonArray()));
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

    // ---- Media (video.news.example) and live streams (get_livestream) ----

    /** The media requests the server answered (paths), in order; each is also printed. */
    public final List<String> mediaRequests = new CopyOnWriteArrayList<>();
    /** Seconds of one media segment. */
    static final int SEGMENT_SECONDS = 3;
    /** The live events (get_livestream): one event of the live stream and its chat, on from an hour ago to an hour on. */
    public final JsonArray liveEvents = new JsonArray();

    private void videoRoutes() {
        JsonObject live = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        live.addProperty("id", 320001);
        live.addProperty("type", "live");
        live.addProperty("link", "https://www.newsportal.example/evening-news-live_320001.html");
        live.addProperty("label", "LIVE");
        live.addProperty("title", "Evening News Live");
        live.addProperty("start_time", now - 3600);
        live.addProperty("end_time", now + 3600);
        live.addProperty("featured_img", "https://img.news.example/320001.jpg");
        live.addProperty("livechat_id", 5501);
        // The setting stub.liveEnded=yes: the event is still listed, but its stream is gone.
        if (!"yes".equals(System.getProperty("stub.liveEnded"))) live.addProperty("stream_url", "https://video.news.example/live/playlist.m3u8");
        liveEvents.add(live);
        routes.put("/epoch/epochtv/app/get_livestream", (q, b) -> {
            JsonArray on = new JsonArray();
            long t = System.currentTimeMillis() / 1000;
            for (JsonElement e : liveEvents) {
                JsonObject event = e.getAsJsonObject();
                if (event.get("start_time").getAsLong() <= t && t < event.get("end_time").getAsLong()) on.add(event);
            }
            return on;
        });
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/posts.json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement c : data.getAsJsonArray("channels")) channels.put(c.getAsJsonObject().get("id").getAsLong(), c.getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.put("/epoch/epochtv/app/get_term_videos_list", (q, b) -> channelPage(q.get("id"), q.getOrDefault("paged", "1")));
    }

    /** The TV channels (terms) and their episodes, from the data's "channels". */
    public final Map<Long, JsonObject> channels = new LinkedHashMap<>();
    /** Episodes a page of get_term_videos_list. */
    public static final int CHANNEL_PAGE_SIZE = 3;
    /** The channel pages asked for (get_term_videos_list), as "ID page N", in order; each is also printed. */
    public final List<String> channelRequests = new CopyOnWriteArrayList<>();

    /** get_term_videos_list: a channel's header and one page of its episodes (paged, from 1); a page past the last is empty. */
    private JsonObject channelPage(String id, String paged) {
        JsonObject channel = id == null ? null : channels.get(Long.parseLong(id));
        if (channel == null) return null;
        int page = Math.max(1, Integer.parseInt(paged));
        channelRequests.add(id + " page " + page);
        System.out.println("  (stand-in server) channel " + id + " page " + page);
        JsonObject out = channel.deepCopy();
        JsonArray ids = out.remove("post_ids").getAsJsonArray();
        JsonArray articles = new JsonArray();
        for (int i = (page - 1) * CHANNEL_PAGE_SIZE; i < Math.min(ids.size(), page * CHANNEL_PAGE_SIZE); i++) {
            articles.add(summary(posts.get(ids.get(i).getAsLong())));
        }
        out.add("articles", articles);
        out.addProperty("current_page", page);
        out.addProperty("total_pages", (ids.size() + CHANNEL_PAGE_SIZE - 1) / CHANNEL_PAGE_SIZE);
        out.addProperty("version", 1);
        return out;
    }

    /**
     * /video/ID/NAME.m3u8: an HLS master playlist of the video's audio (NAME-audio.m3u8) and its
     * English captions (NAME-en.m3u8); those list three segments each (NAME-audio-N.mp3,
     * NAME-en-N.vtt). For ID "live", a live playlist (no end) of MP3 segments whose window of three
     * moves on with the clock. NAME-N.mp3: one segment, an MP3 made here (silence); NAME-en-N.vtt:
     * one WebVTT cue a segment.
     */
    private void media(HttpExchange exchange, String path) throws IOException {
        mediaRequests.add(path);
        System.out.println("  (stand-in server) media request " + path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes;
        String type;
        if (name.endsWith(".m3u8") && !name.contains("-") && !path.startsWith("/video/live/")) {
            // A video's master playlist: its audio and its English captions (WebVTT).
            String stem = name.substring(0, name.length() - 5);
            bytes = ("#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",AUTOSELECT=YES,URI=\""
                    + stem + "-en.m3u8\"\n#EXT-X-STREAM-INF:BANDWIDTH=128000,CODECS=\"mp4a.40.34\",SUBTITLES=\"subs\"\n"
                    + stem + "-audio.m3u8\n").getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".m3u8")) {
            String stem = name.substring(0, name.length() - 5);
            String segment = stem.endsWith("-en") ? ".vtt" : ".mp3";
            boolean live = path.startsWith("/video/live/");
            long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS : 0;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long i = first; i < first + 3; i++) {
                m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(stem).append('-').append(i).append(segment).append('\n');
            }
            if (!live) m3u8.append("#EXT-X-ENDLIST\n");
            bytes = m3u8.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".mp3")) {
            bytes = silentMp3(SEGMENT_SECONDS);
            type = "audio/mpeg";
        } else if (name.endsWith(".vtt")) {
            long n = Long.parseLong(name.substring(name.lastIndexOf('-') + 1, name.length() - 4));
            bytes = String.format(java.util.Locale.ROOT, "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:0,LOCAL:00:00:00.000\n\n00:%02d.000 --> 00:%02d.000\nCaption %d\n",
                    n * SEGMENT_SECONDS, (n + 1) * SEGMENT_SECONDS, n + 1).getBytes(StandardCharsets.UTF_8);
            type = "text/vtt";
        } else {
            bytes = new byte[0];
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Seconds of MP3 silence: MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono, each a 4-byte
     * header and zeros (no Huffman data, so every granule decodes to silence); 1152 samples a frame.
     */
    static byte[] silentMp3(int seconds) {
        int frameLength = 144 * 128000 / 44100;
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * frameLength];
        for (int f = 0; f < frames; f++) {
            int at = f * frameLength;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x90;
            out[at + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ---- Media (media.news.example, the posts' downloadable videos): HLS made here, in three qualities ----

    /** The heights of each video's variants, with their widths and bit rates. */
    private static final int[][] QUALITIES = {{360, 640, 400_000}, {720, 1280, 1_200_000}, {1080, 1920, 2_400_000}};
    private static final int SEGMENTS = 6;
    private static final int FRAMES_PER_SEGMENT = 10;
    /** The posts whose media bytes (the segments) the server refuses: the setting stub.refuse, e.g. -Dstub.refuse=310006. */
    public final Set<String> refusedMedia = ConcurrentHashMap.newKeySet();
    /** How long each segment takes to send, so that a download can be seen under way: the setting stub.segmentMillis. */
    public volatile long segmentMillis = Long.getLong("stub.segmentMillis", 400);
    /** The media host is down: every media request fails (503), as for a device offline. */
    public volatile boolean mediaOffline;

    {
        for (String id : System.getProperty("stub.refuse", "").split(",")) if (!id.isEmpty()) refusedMedia.add(id);
    }

    /** /media/ID/master.m3u8, /media/ID/HEIGHT/index.m3u8 and /media/ID/HEIGHT/N.ts (two-second segments). */
    private void downloadMedia(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        byte[] bytes = null;
        String type = "application/vnd.apple.mpegurl";
        int status = 200;
        if (mediaOffline) {
            status = 503;
        } else if (parts.length == 4 && parts[3].equals("master.m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n");
            for (int[] q : QUALITIES) {
                m.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(q[2]).append(",RESOLUTION=").append(q[1]).append('x')
                        .append(q[0]).append(",CODECS=\"avc1.42c01e\"\n").append(q[0]).append("/index.m3u8\n");
            }
            bytes = m.toString().getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 5 && quality(parts[3]) != null && parts[4].equals("index.m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < SEGMENTS; i++) m.append("#EXTINF:2.0,\n").append(i).append(".ts\n");
            bytes = m.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
        } else if (parts.length == 5 && quality(parts[3]) != null && parts[4].matches("\\d+\\.ts")) {
            int segment = Integer.parseInt(parts[4].substring(0, parts[4].length() - 3));
            if (refusedMedia.contains(parts[2])) {
                status = 403;
            } else if (segment < SEGMENTS) {
                bytes = segment(quality(parts[3]), segment);
                type = "video/mp2t";
                try {
                    Thread.sleep(segmentMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (bytes == null && status == 200) status = 404;
        mediaRequests.add(path + " " + status);
        if (mediaOffline) System.out.println("(stand-in server) media host down: refused " + path);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (bytes == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int[] quality(String height) {
        for (int[] q : QUALITIES) if (String.valueOf(q[0]).equals(height)) return q;
        return null;
    }

    /**
     * One MPEG-TS segment: the program tables, then per frame (5 a second) a PES packet with an
     * H.264 access unit (delimiter, SPS and PPS of the quality's size, an IDR slice whose data is
     * filler sized to the quality's bit rate).
     */
    private static byte[] segment(int[] q, int segment) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The continuity counters go on from the segment before (each frame takes the same number of packets).
        int frameBytes = 14 + 6 + 4 + 4 + 4 + q[2] / 8 / 5;
        int[] counters = {segment, segment, 0};
        packets(out, 0, counters, 0, section(new int[]{0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00}));
        packets(out, 0x1000, counters, 1, section(new int[]{0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0, 0x1B, 0xE1, 0x00, 0xF0, 0}));
        int mbWidth = q[1] / 16, mbHeight = (q[0] + 15) / 16;
        Bits sps = new Bits().u(66, 8).u(0xC0, 8).u(30, 8).ue(0).ue(0).ue(2).ue(1).u(0, 1).ue(mbWidth - 1).ue(mbHeight - 1)
                .u(1, 1).u(1, 1);
        int crop = (mbHeight * 16 - q[0]) / 2;
        sps = crop == 0 ? sps.u(0, 1) : sps.u(1, 1).ue(0).ue(0).ue(0).ue(crop);
        byte[] spsNal = sps.u(0, 1).trailing(0x67);
        byte[] ppsNal = new Bits().ue(0).ue(0).u(0, 1).u(0, 1).ue(0).ue(0).ue(0).u(0, 1).u(0, 2).ue(0).ue(0).ue(0).u(1, 1)
                .u(0, 1).u(0, 1).trailing(0x68);
        byte[] filler = new byte[q[2] / 8 / 5];
        byte[] slice = new Bits().ue(0).ue(7).ue(0).u(0, 4).ue(0).u(0, 1).u(0, 1).u(0, 1).u(1, 1).trailing(0x65);
        counters[2] = segment * FRAMES_PER_SEGMENT * ((frameBytes + spsNal.length + ppsNal.length + slice.length + 183) / 184);
        java.util.Arrays.fill(filler, (byte) 0x5A);
        for (int f = 0; f < FRAMES_PER_SEGMENT; f++) {
            long pts = 90_000L + (long) (segment * FRAMES_PER_SEGMENT + f) * 18_000;
            java.io.ByteArrayOutputStream pes = new java.io.ByteArrayOutputStream();
            pes.writeBytes(new byte[]{0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | ((pts >> 29) & 0x0E)), (byte) (pts >> 22), (byte) (0x01 | ((pts >> 14) & 0xFE)),
                    (byte) (pts >> 7), (byte) (0x01 | ((pts << 1) & 0xFE))});
            pes.writeBytes(new byte[]{0, 0, 0, 1, 0x09, (byte) 0xF0});
            pes.writeBytes(new byte[]{0, 0, 0, 1});
            pes.writeBytes(spsNal);
            pes.writeBytes(new byte[]{0, 0, 0, 1});
            pes.writeBytes(ppsNal);
            pes.writeBytes(new byte[]{0, 0, 0, 1});
            pes.writeBytes(new Bits().ue(0).ue(7).ue(0).u(f & 15, 4).ue(0).u(0, 1).u(0, 1).u(0, 1).u(1, 1).trailing(0x65));
            pes.writeBytes(filler);
            packets(out, 0x100, counters, 2, pes.toByteArray());
        }
        return out.toByteArray();
    }

    /** A table section (pointer field first) with its CRC-32/MPEG-2. */
    private static byte[] section(int[] table) {
        byte[] s = new byte[table.length + 5];
        for (int i = 0; i < table.length; i++) s[i + 1] = (byte) table[i];
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < table.length + 1; i++) {
            crc ^= (s[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) s[table.length + 1 + i] = (byte) (crc >>> (24 - 8 * i));
        return s;
    }

    /** The payload split into 188-byte transport packets of one PID; the last is padded by its adaptation field. */
    private static void packets(java.io.ByteArrayOutputStream out, int pid, int[] counters, int counter, byte[] payload) {
        for (int at = 0; at < payload.length; ) {
            int n = Math.min(184, payload.length - at);
            byte[] p = new byte[188];
            p[0] = 0x47;
            p[1] = (byte) ((at == 0 ? 0x40 : 0) | (pid >> 8));
            p[2] = (byte) pid;
            int start = 4;
            if (n < 184) {
                p[3] = (byte) (0x30 | (counters[counter] & 15));
                p[4] = (byte) (183 - n);
                if (183 - n > 0) {
                    p[5] = 0;
                    java.util.Arrays.fill(p, 6, 188 - n, (byte) 0xFF);
                }
                start = 188 - n;
            } else {
                p[3] = (byte) (0x10 | (counters[counter] & 15));
            }
            counters[counter]++;
            System.arraycopy(payload, at, p, start, n);
            out.writeBytes(p);
            at += n;
        }
    }

    /** Writes H.264 syntax elements (u(n), ue(v)) and ends a NAL unit with its header and emulation prevention. */
    private static final class Bits {
        private final java.util.BitSet bits = new java.util.BitSet();
        private int length;

        Bits u(long value, int n) {
            for (int i = n - 1; i >= 0; i--) bits.set(length++, ((value >> i) & 1) != 0);
            return this;
        }

        Bits ue(int value) {
            int n = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(0, n - 1).u(value + 1, n);
        }

        byte[] trailing(int header) {
            u(1, 1);
            while (length % 8 != 0) u(0, 1);
            java.io.ByteArrayOutputStream nal = new java.io.ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (int i = 0; i < length / 8; i++) {
                int b = 0;
                for (int j = 0; j < 8; j++) b = (b << 1) | (bits.get(i * 8 + j) ? 1 : 0);
                if (zeros >= 2 && b <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
