// Stand-in for the app's API server (the real one can't be had here): see the class comment.
package com.galvatro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the app's API server: answers every ApiService endpoint (form-encoded POST under
 * /api/) from stubs/server/resources/catalogue.json plus the accounts and playlists made while it
 * runs, serves a few bytes under /media/, a placeholder PNG under /img/ and plain pages at /,
 * /about and /terms. Requests are handled one at a time on the server's own thread.
 */
public final class StubServer {

    /** Charges a payment; answers a reference (card token, subscription id) or null when declined. */
    public interface Billing {
        String charge(String kind, Map<String, String> params);
    }

    /** The billing stand-in declines every payment; only test code may put another Billing here. */
    public static Billing billing = (kind, params) -> null;

    static final String DECLINED = "Payment declined: billing is not available on this server";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mPYQCJgGNUwqmH4agAAsmgQHxNmo0IAAAAASUVORK5CYII=");
    private static String started;

    private static final class User {
        String password;
        final JsonObject data = new JsonObject();
        final JsonArray downloads = new JsonArray();
    }

    private final JsonObject cat;
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> playlists = new ArrayList<>();
    private final List<JsonObject> contents = new ArrayList<>();
    private int nextId = 100;

    private StubServer(String base) throws IOException {
        this.base = base;
        try (InputStream in = StubServer.class.getResourceAsStream("/catalogue.json")) {
            cat = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts the server once on a free loopback port; answers its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() {
        if (started == null) {
            try {
                started = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    static String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        StubServer server = new StubServer(url);
        http.createContext("/", ex -> {
            try {
                server.handle(ex);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
        return url;
    }

    /** Usage: StubServer PORT. Serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        System.out.println("API server: " + start(Integer.parseInt(args[0])));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            JsonObject answer = api(path.substring(5), form(ex));
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    abs(answer == null ? fail("Unknown endpoint") : answer).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/media/")) {
            byte[] bytes = new byte[4096];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + path.hashCode());
            send(ex, 200, path.endsWith(".ogg") ? "audio/ogg" : path.endsWith(".flac") ? "audio/flac" : "audio/mpeg", bytes);
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", PNG);
        } else if (Arrays.asList("/", "/about", "/terms").contains(path)) {
            String title = path.equals("/") ? "Home" : path.equals("/about") ? "About" : "Terms of Use";
            String body = "<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Page of the stand-in server.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        Map<String, String> p = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private JsonObject api(String name, Map<String, String> p) {
        User user = users.values().stream()
                .filter(u -> u.data.get("user_id").getAsString().equals(p.get("user_id"))).findFirst().orElse(null);
        String email = p.getOrDefault("email", "").trim().toLowerCase();
        JsonObject playlist = find(playlists, p.get("playlist_id"));
        JsonObject r = ok("Success");
        switch (name) {
            case "register":
                if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) return fail("Email and password are required");
                if (users.containsKey(email)) return fail("This email is already registered");
                user = new User();
                user.password = p.get("password");
                user.data.addProperty("user_id", String.valueOf(nextId++));
                user.data.addProperty("email", email);
                user.data.addProperty("first_name", p.get("first_name"));
                user.data.addProperty("last_name", p.get("last_name"));
                users.put(email, user);
                r.add("data", user.data);
                return r;
            case "login":
                user = users.get(email);
                if (user == null || !user.password.equals(p.get("password"))) return fail("Invalid email or password");
                r.add("data", user.data);
                return r;
            case "logout":
                return user == null ? fail("Unknown user") : ok("Logged out");
            case "forgot_password":
                return users.containsKey(email) ? ok("A link to reset your password was sent to " + email) : fail("No account with this email");
            case "change_password":
                if (user == null) return fail("Unknown user");
                if (!user.password.equals(p.get("password"))) return fail("The current password is wrong");
                if (p.getOrDefault("new_password", "").isEmpty()) return fail("The new password is empty");
                user.password = p.get("new_password");
                return ok("Password changed");
            case "all_locations":
                r.add("data", cat.get("locations"));
                return r;
            case "download_input":
                if (user == null) return fail("Unknown user");
                JsonObject download = new JsonObject();
                for (String k : new String[]{"listing_type", "source_id", "date"}) download.addProperty(k, p.get(k));
                user.downloads.add(download);
                return ok("Download recorded");
            case "create_card_token":
                String token = billing.charge("card", p);
                if (token == null) return fail(DECLINED);
                r.addProperty("token", token);
                return r;
            case "create_subscription":
                if (user == null) return fail("Unknown user");
                String subscription = billing.charge("subscription", p);
                if (subscription == null) return fail(DECLINED);
                user.data.addProperty("subscription_id", subscription);
                user.data.addProperty("subscription_date_from", LocalDate.now().toString());
                user.data.addProperty("subscription_date_to", LocalDate.now().plusYears(1).toString());
                user.data.addProperty("is_canceled", "0");
                for (String k : new String[]{"subscription_id", "subscription_date_from", "subscription_date_to"}) r.add(k, user.data.get(k));
                return r;
            case "cancel_subscription":
                if (user == null || !user.data.has("subscription_id")) return fail("No subscription to cancel");
                user.data.addProperty("is_canceled", "1");
                return ok("Subscription cancelled");
            case "donate":
                if (user == null) return fail("Unknown user");
                return billing.charge("donation", p) == null ? fail(DECLINED) : ok("Thank you for your donation");
            case "landing_data":
                JsonArray featured = new JsonArray();
                for (JsonElement f : cat.getAsJsonArray("featured")) {
                    String type = f.getAsJsonObject().get("listing_type").getAsString();
                    JsonObject item = resolve(find(list(type.equals("Sermon") ? "sermons" : type.equals("Podcast") ? "podcasts"
                            : type.equals("Singing_album") ? "singings" : type.equals("Live_Stream") ? "live_streams" : "online_radios"),
                            f.getAsJsonObject().get("id").getAsString()));
                    item.addProperty("listing_type", type);
                    // a sermon has no image of its own: it is pictured by its first artist, as the app does
                    if (!item.has("image")) item.add("image", item.getAsJsonArray("artists").get(0).getAsJsonObject().get("image"));
                    featured.add(item);
                }
                r.add("featured_data", featured);
                r.add("sermons_data", select("sermons", null, null));
                r.add("signings_data", select("singings", null, null));
                r.add("podcasts_data", select("podcasts", null, null));
                if (user != null) r.add("playlists_data", playlistsOf(user));
                return r;
            case "all_playlistsbyuser":
                if (user == null) return fail("Unknown user");
                r.add("playlists_data", playlistsOf(user));
                return r;
            case "playlist_input":
                if (user == null) return fail("Unknown user");
                if (p.getOrDefault("playlist_name", "").trim().isEmpty()) return fail("The playlist name is empty");
                playlist = new JsonObject();
                playlist.addProperty("id", String.valueOf(nextId++));
                playlist.add("user_id", user.data.get("user_id"));
                playlist.addProperty("playlist_name", p.get("playlist_name").trim());
                playlist.addProperty("date_of_creation", p.getOrDefault("date_of_creation", LocalDate.now().toString()));
                playlist.addProperty("img", "/img/playlist.png");
                playlists.add(playlist);
                r = ok("Playlist created");
                r.add("playlists_data", playlistsOf(user));
                return r;
            case "playlist_content_input":
                if (playlist == null) return fail("Unknown playlist");
                JsonObject content = new JsonObject();
                content.addProperty("id", String.valueOf(nextId++));
                content.add("playlist_id", playlist.get("id"));
                for (String k : new String[]{"title", "artists", "url", "cover_picture"}) if (p.containsKey(k)) content.addProperty(k, p.get(k));
                contents.add(content);
                return ok("Added to the playlist");
            case "all_playlistscontent":
                if (playlist == null) return fail("Unknown playlist");
                JsonArray entries = new JsonArray();
                for (JsonObject c : contents) {
                    if (!c.get("playlist_id").equals(playlist.get("id"))) continue;
                    JsonObject entry = copy(c);
                    entry.add("artist_list", artists(c.has("artists") ? c.get("artists").getAsString() : ""));
                    entries.add(entry);
                }
                r.add("playlists_content_data", entries);
                return r;
            case "playlist_delete":
                if (playlist == null) return fail("Unknown playlist");
                playlists.remove(playlist);
                JsonElement gone = playlist.get("id");
                contents.removeIf(c -> c.get("playlist_id").equals(gone));
                return ok("Playlist deleted");
            case "playlist_rename":
                if (playlist == null) return fail("Unknown playlist");
                if (p.getOrDefault("playlist_name", "").trim().isEmpty()) return fail("The playlist name is empty");
                playlist.addProperty("playlist_name", p.get("playlist_name").trim());
                return ok("Playlist renamed");
            case "delete_playlistscontent":
                return contents.remove(find(contents, p.get("playlist_content_id"))) ? ok("Removed from the playlist") : fail("Unknown playlist entry");
            case "all_sermons":
                if (p.containsKey("artist_id")) r.add("data", select("sermons", "artist_id", p.get("artist_id")));
                else if (p.containsKey("meeting_id")) r.add("data", select("sermons", "meeting_id", p.get("meeting_id")));
                else if (p.containsKey("message_date")) {
                    JsonArray data = new JsonArray();
                    for (JsonElement s : select("sermons", "location_id", p.get("location_id")))
                        if (s.getAsJsonObject().get("message_date").getAsString().equals(p.get("message_date"))) data.add(s);
                    r.add("data", data);
                } else r.add("data", select("sermons", null, null));
                return r;
            case "all_singings":
                r.add("data", select("singings", p.containsKey("meeting_id") ? "meeting_id" : null, p.get("meeting_id")));
                return r;
            case "singing_detail":
                JsonObject singing = find(list("singings"), p.get("singing_id"));
                if (singing == null) return fail("Unknown singing");
                r.add("data", resolve(singing));
                return r;
            case "all_sermon_meetings_by_location_id":
            case "all_singing_meetings_by_location_id":
                boolean sermons = name.startsWith("all_sermon");
                TreeSet<String> meetingIds = new TreeSet<>(), dates = new TreeSet<>();
                for (JsonElement e : select(sermons ? "sermons" : "singings", "location_id", p.get("location_id"))) {
                    meetingIds.add(e.getAsJsonObject().get("meeting_id").getAsString());
                    if (sermons) dates.add(e.getAsJsonObject().get("message_date").getAsString());
                }
                JsonArray meetings = new JsonArray(), messageDates = new JsonArray();
                for (String id : meetingIds) meetings.add(find(list("meetings"), id));
                for (String d : dates) messageDates.add(new JsonPrimitive(d));
                r.add("meeting_dates", meetings);
                r.add("message_dates", messageDates);
                return r;
            case "search":
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                String[][] lists = {{"sermons", "sermons_data"}, {"singings", "signings_data"}, {"podcasts", "podcasts_data"}};
                JsonArray tracks = new JsonArray();
                for (String[] l : lists) {
                    JsonArray found = new JsonArray();
                    for (JsonElement e : select(l[0], null, null)) {
                        JsonObject o = e.getAsJsonObject();
                        if (matches(o, keyword, "title", "description")) found.add(o);
                        if (o.has("tracks"))
                            for (JsonElement t : o.getAsJsonArray("tracks"))
                                if (matches(t.getAsJsonObject(), keyword, "track_title")) tracks.add(t);
                    }
                    r.add(l[1], found);
                }
                r.add("tracks_data", tracks);
                return r;
            case "all_membersbytype":
                r.add("data", select("artists", "artist_type", p.get("member_type")));
                return r;
            case "all_podcasts":
                r.add("data", select("podcasts", null, null));
                return r;
            case "all_live_streams":
                r.add("data", cat.get("live_streams"));
                return r;
            case "all_online_radios":
                r.add("data", cat.get("online_radios"));
                return r;
            default:
                return null;
        }
    }

    private static boolean matches(JsonObject o, String keyword, String... keys) {
        for (String k : keys)
            if (o.has(k) && o.get(k).getAsString().toLowerCase().contains(keyword)) return true;
        return false;
    }

    private JsonArray list(String key) {
        return cat.getAsJsonArray(key);
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String id) {
        for (JsonElement e : items)
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The resolved items of a catalogue list whose key equals value (artist_id looks into artist_list); all when key is null. */
    private JsonArray select(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean keep = key == null || (key.equals("artist_id")
                    ? Arrays.asList(o.get("artist_list").getAsString().split(",")).contains(value)
                    : o.has(key) && o.get(key).getAsString().equals(value));
            if (keep) out.add(list.equals("artists") ? o : resolve(o));
        }
        return out;
    }

    /** A copy of a catalogue item with its artists, location, meeting and tracks filled in. */
    private JsonObject resolve(JsonObject item) {
        JsonObject o = copy(item);
        if (o.has("artist_list")) o.add("artists", artists(o.get("artist_list").getAsString()));
        JsonObject location = o.has("location_id") ? find(list("locations"), o.get("location_id").getAsString()) : null;
        if (location != null) {
            JsonArray l = new JsonArray();
            l.add(location);
            o.add("location", l);
        }
        if (o.has("meeting_id")) o.add("meeting", find(list("meetings"), o.get("meeting_id").getAsString()));
        if (o.has("tracks")) {
            JsonArray tracks = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("tracks")) {
                JsonObject t = copy(e.getAsJsonObject());
                t.add("singing_id", o.get("id"));
                t.add("album_title", o.get("title"));
                t.add("cover_picture", o.get("image"));
                if (location != null) {
                    t.add("location", location.get("name"));
                    t.add("location_id", location.get("id"));
                }
                tracks.add(t);
            }
            o.add("tracks", tracks);
        }
        return o;
    }

    private JsonArray artists(String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject a = find(list("artists"), id.trim());
            if (a != null) out.add(a);
        }
        return out;
    }

    private JsonArray playlistsOf(User user) {
        JsonArray out = new JsonArray();
        for (JsonObject pl : playlists)
            if (pl.get("user_id").equals(user.data.get("user_id"))) out.add(pl);
        return out;
    }

    private static JsonObject copy(JsonObject src) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", "0");
        return o;
    }

    /** A copy of the answer in which catalogue paths (/media/..., /img/...) carry this server's base URL. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && (e.getAsString().startsWith("/media/") || e.getAsString().startsWith("/img/")))
            return new JsonPrimitive(base + e.getAsString());
        return e;
    }
}
