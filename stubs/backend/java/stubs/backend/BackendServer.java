/* Stand-in for the app's backend server: the REST calls under /api/v3 and the OAuth tokens the app uses, state in memory, on 127.0.0.1. */
package stubs.backend;

import static stubs.backend.Json.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.backend.Catalogue.Print;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class BackendServer {
    static final String CLIENT_ID = "ixdavio-android", CLIENT_SECRET = "ixdavio-stand-in-secret";
    /** The hashes version the app ships (manifest MCRHashesVersion). */
    static final String HASHES_VERSION = "1";
    static final int EXPIRES_IN = 3600;
    /** The one simulated robot, an invented device: id "CB-0001", pairing token "1234". */
    static final String ROBOT_ID = "CB-0001", ROBOT_TOKEN = "1234";

    private static final class Token {
        Account account;
        long expiresAt;
        String refresh;
    }

    private final Catalogue cat;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Token> access = new HashMap<>();
    private final Map<String, Account> refresh = new HashMap<>();
    /**
     * Only this one robot exists, and robot() answers 404 for any other device_id.
     */
    private final Robot robot = new Robot(ROBOT_ID, ROBOT_TOKEN);

    private BackendServer(int port) throws IOException {
        cat = Catalogue.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port in this process; all its threads are daemons. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port());
        new CountDownLatch(1).await();
    }

    // Test hooks

    public synchronized void createUser(String username, String email, String password) {
        signUp(o("username", username, "email", email, "password", password));
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        // After this, authenticate rejects every token issued so far with 401, but token() still
        // accepts their refresh tokens for the refresh_token grant.
        access.values().forEach(t -> t.expiresAt = 0);
    }

    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/settings/subscription")) {
            subscriptionPage(ex);
            return;
        }
        int status = 200;
        JsonObject out;
        try {
            synchronized (this) {
                out = route(ex);
            }
        } catch (RuntimeException e) {
            // Unreadable or mistyped JSON is a bad request; anything else unexpected is a server error.
            status = e instanceof ApiError ? ((ApiError) e).status : e instanceof JsonParseException || e instanceof IllegalStateException
                    || e instanceof UnsupportedOperationException || e instanceof NumberFormatException ? 400 : 500;
            out = o("error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        if (!path.startsWith("/api/v3/")) throw new ApiError(404, "not found");
        String p = path.substring("/api/v3".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        JsonObject b = multipart || raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject open = switch (method + " " + p) {
            case "POST /oauth/token" -> token(b);
            case "POST /oauth/revoke" -> revoke(b);
            case "POST /users" -> signUp(b);
            case "POST /users/reset" -> {
                // The server only checks that the user exists and sends no message, although the
                // reply says instructions were sent.
                if (find(need(b, "username")) == null) throw new ApiError(404, "unknown user");
                yield o("message", "reset instructions sent");
            }
            case "GET /mcr/hashes" -> o("version", HASHES_VERSION, "deprecated", false);
            default -> null;
        };
        if (open != null) return open;
        Account a = authenticate(ex);
        String[] s = p.split("/");
        if (s.length > 1 && s[1].equals("decks")) return Decks.route(a, method, s, q, b);
        if (s.length == 4 && s[1].equals("sessions") && method.equals("POST")) {
            return s[3].equals("commit") ? a.commit(s[2], b) : a.addToSession(s[2], b);
        }
        return switch (method + " " + p) {
            case "GET /users" -> a.userJson();
            case "PATCH /users/prefs" -> a.updatePrefs(b);
            case "POST /input_sources" -> {
                String uuid = UUID.randomUUID().toString();
                a.sources.add(uuid);
                yield o("input_source", o("uuid", uuid, "source_type", str(b, "source_type", "app"), "name", str(b, "name", "")));
            }
            case "POST /sessions" -> {
                if (!a.sources.contains(str(b, "source", ""))) throw new ApiError(404, "unknown input source");
                String uuid = UUID.randomUUID().toString();
                a.sessions.put(uuid, new ArrayList<>());
                yield o("session", o("uuid", uuid));
            }
            case "POST /price" -> prices(b);
            case "POST /collection/count" -> a.count(b);
            case "POST /collection/search" -> a.search(b);
            case "GET /collection/total" -> o("value", a.total());
            case "DELETE /card_users" -> a.delete(b);
            case "PATCH /card_users/update" -> a.update(b);
            case "GET /tags" -> a.tagsJson(null);
            case "POST /tags/lookup" -> a.tagsJson(ints(b, "card_ids"));
            case "POST /tags" -> a.addTag(b);
            case "POST /tags/remove" -> a.removeTag(b);
            case "GET /deck_tags" -> Decks.allTags(a);
            case "POST /cards/printings" -> printings(b);
            case "POST /cards/languages" -> {
                JsonObject langs = new JsonObject();
                strs(b, "json_ids").stream().filter(cat.byJsonId::containsKey).forEach(id -> langs.add(id, GSON.toJsonTree(cat.byJsonId.get(id).languages)));
                yield o("languages", langs);
            }
            case "POST /cards/search" -> cardSearch(b);
            case "POST /card_bots/pair" -> robot(need(b, "device_id")).pair(a, str(b, "mfa_token", ""));
            case "POST /card_bots/command" -> robot(need(b, "device_id")).command(a, obj(b, "message") == null ? o("command", "") : obj(b, "message"));
            case "GET /card_bots/reports" -> robot(q.getOrDefault("device_id", "")).reports(a, cat);
            case "GET /statistics/overview" -> a.overview();
            case "GET /snapshots" -> o("snapshots", a.snapshots);
            case "GET /statistics/mana" -> a.mana();
            case "GET /statistics/colors" -> a.colors();
            case "GET /statistics/types" -> a.types();
            case "POST /statistics/set_completion" -> a.setCompletion(b);
            case "POST /statistics/tags" -> a.tagStats(b);
            case "GET /subscriptions/configuration" -> subscriptionConfig();
            case "POST /mcr/metrics" -> {
                // The upload is only searched, as raw text, for a part named metrics, and its
                // content is then discarded.
                if (!multipart || !new String(raw, StandardCharsets.ISO_8859_1).contains("name=\"metrics\"")) throw new ApiError(400, "metrics part is required");
                yield new JsonObject();
            }
            default -> throw new ApiError(404, "not found");
        };
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // Users and OAuth

    Account find(String login) {
        return accounts.stream().filter(a -> a.email.equalsIgnoreCase(login.trim()) || a.username.equalsIgnoreCase(login.trim())).findFirst().orElse(null);
    }

    private JsonObject signUp(JsonObject b) {
        String email = need(b, "email"), username = need(b, "username"), password = need(b, "password");
        if (!email.contains("@")) throw new ApiError(400, "invalid email");
        if (!password.equals(str(b, "password_confirmation", password))) throw new ApiError(400, "passwords differ");
        if (find(email) != null || find(username) != null) throw new ApiError(403, "email or username already in use");
        Account a = new Account(cat, username, email, password);
        accounts.add(a);
        return a.userJson();
    }

    private JsonObject revoke(JsonObject b) {
        client(b);
        Token t = access.remove(str(b, "token", ""));
        if (t != null) refresh.remove(t.refresh);
        return new JsonObject();
    }

    private static void client(JsonObject b) {
        if (!CLIENT_ID.equals(str(b, "client_id", "")) || !CLIENT_SECRET.equals(str(b, "client_secret", ""))) {
            throw new ApiError(401, "unknown client");
        }
    }

    private JsonObject token(JsonObject b) {
        client(b);
        String grant = str(b, "grant_type", ""), old = str(b, "refresh_token", "");
        if (!grant.equals("password") && !grant.equals("refresh_token")) throw new ApiError(400, "unsupported grant_type");
        Account a = grant.equals("password") ? find(str(b, "username", "")) : refresh.remove(old);
        if (a == null || grant.equals("password") && !a.password.equals(str(b, "password", ""))) throw new ApiError(401, "invalid credentials");
        access.values().removeIf(t -> t.refresh.equals(old));
        Token t = new Token();
        t.account = a;
        t.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        String at = UUID.randomUUID().toString().replace("-", "");
        access.put(at, t);
        refresh.put(t.refresh, a);
        return o("access_token", at, "token_type", "Bearer", "refresh_token", t.refresh, "expires_in", EXPIRES_IN, "scope", "user",
                "created_at", System.currentTimeMillis() / 1000);
    }

    private Account authenticate(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        Token t = h != null && h.startsWith("Bearer ") ? access.get(h.substring(7).trim()) : null;
        if (t == null || t.expiresAt < System.currentTimeMillis()) throw new ApiError(401, "invalid or expired token");
        return t.account;
    }

    // Cards, prices, robots, configuration

    private JsonObject prices(JsonObject b) {
        // The currency code is only validated; the prices returned are the catalogue's stored
        // values, whatever currency is asked for.
        Account.currency(str(b, "currency_code", "USD"));
        JsonObject prices = new JsonObject(), foil = new JsonObject();
        List<String> errors = new ArrayList<>();
        for (String id : strs(b, "json_ids")) {
            Print pr = cat.byJsonId.get(id);
            prices.add(id, GSON.toJsonTree(pr == null ? null : pr.price));
            foil.add(id, GSON.toJsonTree(pr == null ? null : pr.foilPrice));
            if (pr == null) errors.add(id);
        }
        return o("prices", prices, "foil_prices", foil, "errors", errors);
    }

    private JsonObject printings(JsonObject b) {
        Set<String> names = strs(b, "json_ids").stream().map(cat.byJsonId::get).filter(x -> x != null).map(Print::name).collect(Collectors.toSet());
        List<Print> all = cat.prints.stream().filter(pr -> names.contains(pr.name())).collect(Collectors.toList());
        return o("printings", arr(all, pr -> o("json_id", pr.jsonId, "set_code", pr.setCode, "set_name", pr.setName, "rarity", pr.rarity,
                "collector_number", pr.number, "languages", pr.languages)));
    }

    private JsonObject cardSearch(JsonObject b) {
        JsonObject sets = obj(b, "set_names");
        List<String> with = strs(sets, "with"), without = strs(sets, "without");
        List<Print> found = cat.prints.stream().filter(pr -> Catalogue.matches(pr, pr.price, b)
                && (with.isEmpty() || with.contains(pr.setName)) && !without.contains(pr.setName)).collect(Collectors.toList());
        @SuppressWarnings("unchecked")
        Comparator<Print> cmp = Comparator.comparing(pr -> Catalogue.key(pr, str(b, "sort_by", "release_date")));
        found.sort(("desc".equals(str(b, "order", "desc")) ? cmp.reversed() : cmp).thenComparing(Print::name));
        return o("cards", arr(found, Catalogue::cardJson));
    }

    private Robot robot(String deviceId) {
        if (!robot.deviceId.equals(deviceId)) throw new ApiError(404, "unknown robot");
        return robot;
    }

    /** The page the subscription configuration links to: the plans, each with its payment link. */
    private void subscriptionPage(HttpExchange ex) throws IOException {
        JsonObject knight = subscriptionConfig().getAsJsonObject("stripe").getAsJsonObject("payment_links").getAsJsonObject("knight");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Subscription</title></head><body><h1>Knight</h1><ul>");
        knight.entrySet().forEach(e -> html.append("<li><a href=\"").append(e.getValue().getAsString()).append("\">").append(e.getKey()).append("</a></li>"));
        byte[] bytes = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject subscriptionConfig() {
        // Both payment links and the customer portal point back at this server's own HTML page, so
        // following any of them opens subscriptionPage.
        String page = "http://127.0.0.1:" + port() + "/settings/subscription";
        return o("stripe", o("customer_portal", page, "payment_links",
                o("knight", o("monthly", page + "?plan=knight_monthly", "annual", page + "?plan=knight_annual"))));
    }
}
