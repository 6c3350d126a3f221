/*
 * Stand-in for the app's news server (data.DAO.root, which can't be had), for the tests and the start.
 * A small working server on the JDK's HttpServer, bound to 127.0.0.1 on a port of its own choosing.
 * Its data is news.json beside this file, its images the plain placeholders in img/ (read from the
 * project's folder, the working directory of the tests and the start). It answers every URL that DAO
 * builds: it filters, pages and stores (in memory, while it runs) from the request, and Base64-encodes
 * the answers that DAO reads with Tools.loadDecryptedUrl.
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NewsServer {

    /** Section ids of the dashboard's breaking-news ("BN") and most-read ("MSR") sections; no topic has them. */
    public static final int BREAKING = 9001, MOST_READ = 9002;
    private static final int PAGE_SIZE = 10, SECTION_SIZE = 5;
    private static final Path DIR = Paths.get("stubs/server/newsserver");

    private final HttpServer http;
    private final JsonObject data;
    private final Map<Integer, JsonObject> topics = new LinkedHashMap<>(), sources = new HashMap<>(),
            news = new LinkedHashMap<>(), comments = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private int lastComment = 0;

    private NewsServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("news.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("editions")) {
            int ordre = 0;
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cats")) {
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics")) {
                    t.getAsJsonObject().addProperty("edition", num(e.getAsJsonObject(), "id"));
                    t.getAsJsonObject().addProperty("ordre", ++ordre);
                    topics.put(num(t.getAsJsonObject(), "id"), t.getAsJsonObject());
                }
            }
        }
        for (JsonElement s : data.getAsJsonArray("sources")) sources.put(num(s.getAsJsonObject(), "id"), s.getAsJsonObject());
        long now = now();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            news.put(num(n, "id"), n);
            if (!n.has("comments")) n.add("comments", new JsonArray());
            for (JsonElement c : n.getAsJsonArray("comments")) {
                c.getAsJsonObject().addProperty("time", now - 60L * num(c.getAsJsonObject(), "age"));
                comments.put(num(c.getAsJsonObject(), "id"), c.getAsJsonObject());
                lastComment = Math.max(lastComment, num(c.getAsJsonObject(), "id"));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on a free port and returns it running. */
    public static NewsServer start() {
        try {
            NewsServer server = new NewsServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The value for DAO.root: http://127.0.0.1:port/data/ */
    public String root() {
        return base() + "data/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The decoded query parameters of every request seen so far on path, e.g. "v1/contact.php". */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.matches("/img/[a-z]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
                return;
            }
            String name = path.startsWith("/data/") ? path.substring(6) : path;
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            received.computeIfAbsent(name, k -> new ArrayList<>()).add(q);
            String answer = answer(name, q);
            if (answer == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer to a request on name (the path after /data/), or null for 404. */
    private String answer(String name, Map<String, String> q) {
        int edition = num(q, "edition");
        switch (name) {
            case "v1/getTopics.php": {
                JsonArray a = new JsonArray();
                for (JsonObject t : topics.values()) if (num(t, "edition") == edition) a.add(topic(t));
                return encode(a.toString());
            }
            case "v1/getNewsList.php": {
                Set<Integer> banned = ids(q.get("banned"));
                List<JsonObject> list = new ArrayList<>();
                int from = Math.max(0, num(q, "start"));
                // last may be of a source banned since it was shown: the page goes on after it all the same
                for (JsonObject n : list(edition, num(q, "type"), ids(q.get("topics")), Collections.emptySet())) {
                    if (!banned.contains(num(n, "source"))) list.add(n);
                    if (num(n, "id") == num(q, "last")) from = list.size();
                }
                JsonArray a = new JsonArray();
                for (int i = from; i < Math.min(from + PAGE_SIZE, list.size()); i++) a.add(item(list.get(i)));
                return encode(a.size() == 0 ? "null" : a.toString());
            }
            case "v7/getNewsDetails.php": {
                JsonObject n = news.get(num(q, "id"));
                if (n == null) return null;
                JsonObject o = item(n);
                o.addProperty("textnews", n.get("text").getAsString());
                o.addProperty("clikes", num(n, "likes"));
                o.addProperty("cdislikes", num(n, "dislikes"));
                o.addProperty("cfakes", num(n, "fakes"));
                List<JsonObject> cs = new ArrayList<>();
                for (JsonElement c : n.getAsJsonArray("comments")) cs.add(c.getAsJsonObject());
                cs.sort(Comparator.comparingLong(c -> -c.get("time").getAsLong()));
                JsonArray ca = new JsonArray();
                for (JsonObject c : cs) {
                    JsonObject co = new JsonObject();
                    co.addProperty("idcomment", num(c, "id"));
                    co.addProperty("textcomment", c.get("text").getAsString());
                    co.addProperty("tempscomment", c.get("time").getAsLong());
                    co.addProperty("usernamecomment", c.get("user").getAsString());
                    co.addProperty("likescomment", num(c, "likes"));
                    co.addProperty("dislikescomment", num(c, "dislikes"));
                    ca.add(co);
                }
                o.add("comments", ca);
                JsonArray ra = new JsonArray();
                if (n.has("related")) for (JsonElement r : n.getAsJsonArray("related")) ra.add(item(news.get(r.getAsInt())));
                o.add("rnews", ra);
                return encode(o.toString());
            }
            case "v2/getEditions.php": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("editions")) {
                    JsonObject ed = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("idedition", num(ed, "id"));
                    o.addProperty("nameedition", ed.get("name").getAsString());
                    o.addProperty("descriptionedition", ed.get("description").getAsString());
                    o.addProperty("iconedition", base() + ed.get("icon").getAsString());
                    a.add(o);
                }
                return encode(a.toString());
            }
            case "v2/defaultEdition.php":
                return "" + num(data, "defaultEdition");
            case "v2/getDefaultTopics.php": {
                JsonArray a = new JsonArray();
                for (JsonObject t : topics.values()) {
                    if (num(t, "edition") == num(data, "defaultEdition") && num(t, "default") == 1) a.add(topic(t));
                }
                JsonObject o = new JsonObject();
                o.add("topics", a);
                o.addProperty("edition", num(data, "defaultEdition"));
                return encode(o.toString());
            }
            case "v5/getMultiNewsList.php": {
                Set<Integer> followed = ids(q.get("topics")), banned = ids(q.get("banned"));
                JsonArray a = new JsonArray();
                a.add(section(BREAKING, "BN", list(edition, BREAKING, followed, banned)));
                a.add(section(MOST_READ, "MSR", list(edition, MOST_READ, followed, banned)));
                for (int id : followed) {
                    JsonObject t = topics.get(id);
                    if (t != null && num(t, "edition") == edition) {
                        a.add(section(id, t.get("name").getAsString(), list(edition, id, followed, banned)));
                    }
                }
                return encode(a.toString());
            }
            case "v5/getUserSources.php": {
                JsonArray a = new JsonArray();
                for (int id : ids(q.get("topics"))) {
                    JsonObject t = topics.get(id);
                    if (t == null || num(t, "edition") != edition) continue;
                    Set<Integer> ofTopic = new TreeSet<>();
                    for (JsonObject n : news.values()) if (num(n, "topic") == id) ofTopic.add(num(n, "source"));
                    JsonArray ta = new JsonArray();
                    for (int s : ofTopic) {
                        JsonObject o = source(s);
                        o.addProperty("nomtopic", t.get("name").getAsString());
                        ta.add(o);
                    }
                    a.add(ta);
                }
                return encode(a.toString());
            }
            case "v5/getCatsAndTopics.php": {
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("editions")) {
                    if (num(e.getAsJsonObject(), "id") != edition) continue;
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cats")) {
                        JsonObject o = new JsonObject();
                        JsonArray ta = new JsonArray();
                        for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics")) ta.add(topic(t.getAsJsonObject()));
                        o.addProperty("nametopiccat", c.getAsJsonObject().get("name").getAsString());
                        o.add("data", ta);
                        a.add(o);
                    }
                }
                return encode(a.toString());
            }
            case "v2/getUserSettings.php":
                return encode(settings.getOrDefault(q.get("email"), ""));
            case "v2/updateUserSettings.php":
                settings.put(q.get("email"), q.getOrDefault("settings", ""));
                return "ok";
            case "v3/addComment.php": {
                JsonObject n = news.get(num(q, "news"));
                if (n == null) return null;
                JsonObject c = new JsonObject();
                c.addProperty("id", ++lastComment);
                c.addProperty("text", q.getOrDefault("comment", ""));
                c.addProperty("user", q.getOrDefault("user", ""));
                c.addProperty("time", now());
                n.getAsJsonArray("comments").add(c);
                comments.put(lastComment, c);
                return "ok";
            }
            case "v5/likeNews.php": {
                String[] counts = {"dislikes", "likes", "fakes"};
                JsonObject n = news.get(num(q, "news"));
                int like = num(q, "like");
                if (n == null || like < 0 || like > 2) return null;
                n.addProperty(counts[like], num(n, counts[like]) + 1);
                return "ok";
            }
            case "v5/likeComment.php": {
                JsonObject c = comments.get(num(q, "comment"));
                int like = num(q, "like");
                if (c == null || like < 0 || like > 1) return null;
                String count = like == 1 ? "likes" : "dislikes";
                c.addProperty(count, num(c, count) + 1);
                return "ok";
            }
            case "v1/newUser.php":
            case "v1/updateFollowedTopics.php":
            case "v1/updateBannedSources.php":
            case "v2/updateUserEdition.php":
            case "v1/contact.php":
                return "ok";
            default:
                return null;
        }
    }

    /**
     * The news of the edition, without banned sources, for type: BREAKING (breaking news) and
     * MOST_READ (by views, most first) keep the followed topics when some are given; any other type is
     * a topic id. Newest first, except MOST_READ.
     */
    private List<JsonObject> list(int edition, int type, Set<Integer> followed, Set<Integer> banned) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news.values()) {
            int topic = num(n, "topic");
            if (num(topics.get(topic), "edition") != edition || banned.contains(num(n, "source"))) continue;
            boolean section = type == BREAKING || type == MOST_READ;
            if (section ? (followed.isEmpty() || followed.contains(topic)) && (type == MOST_READ || num(n, "breaking") == 1)
                    : topic == type) {
                list.add(n);
            }
        }
        list.sort(type == MOST_READ ? Comparator.comparingInt(n -> -num(n, "views")) : Comparator.comparingInt(n -> num(n, "age")));
        return list;
    }

    private JsonObject section(int id, String name, List<JsonObject> list) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject n : list.subList(0, Math.min(SECTION_SIZE, list.size()))) a.add(item(n));
        o.addProperty("id", id);
        o.addProperty("section", name);
        o.add("data", a);
        return o;
    }

    private JsonObject item(JsonObject n) {
        JsonObject o = source(num(n, "source"));
        o.addProperty("idnews", num(n, "id"));
        o.addProperty("titlenews", n.get("title").getAsString());
        o.addProperty("imagenews", base() + n.get("image").getAsString());
        o.addProperty("tempsnews", now() - 60L * num(n, "age"));
        o.addProperty("urlnews", sources.get(num(n, "source")).get("url").getAsString() + "/news/" + num(n, "id"));
        o.addProperty("vuesnews", num(n, "views"));
        o.addProperty("isbreaking", num(n, "breaking"));
        o.addProperty("isvideo", num(n, "video"));
        o.addProperty("ishot", num(n, "hot"));
        return o;
    }

    private JsonObject source(int id) {
        JsonObject s = sources.get(id), o = new JsonObject();
        o.addProperty("idsource", id);
        o.addProperty("namesource", s.get("name").getAsString());
        o.addProperty("urlsource", s.get("url").getAsString());
        o.addProperty("iconsource", base() + s.get("icon").getAsString());
        return o;
    }

    private JsonObject topic(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("idtopic", num(t, "id"));
        o.addProperty("nomtopic", t.get("name").getAsString());
        o.addProperty("phototopic", base() + t.get("photo").getAsString());
        o.addProperty("editiontopic", num(t, "edition"));
        o.addProperty("ordretopic", num(t, "ordre"));
        return o;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** A number parameter, -1 when it is missing or no number. */
    private static int num(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The ids of a comma-separated list ("3,7,12", or "" for none), in its order. */
    private static Set<Integer> ids(String list) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : list == null ? new String[0] : list.split(",")) {
            if (id.trim().matches("\\d+")) ids.add(Integer.parseInt(id.trim()));
        }
        return ids;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
