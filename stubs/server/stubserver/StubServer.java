// Stand-in for the app's server and the podcast directory, for tests and the start command.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.json.*;

public class StubServer {
    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r); t.setDaemon(true); return t;
    });
    final String base;
    final JSONArray radios, genres, countries, podcasts, titles;
    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, Set<Integer>> favs = new HashMap<>();

    StubServer(int port) throws Exception {
        radios = load("radios");
        genres = load("genres");
        countries = load("countries");
        podcasts = load("podcasts");
        titles = load("titles");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    static JSONArray load(String n) throws Exception {
        return new JSONArray(Files.readString(Path.of("stubs/data/" + n + ".json")));
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static JSONObject byId(JSONArray a, String id) {
        for (JSONObject o : list(a)) if (String.valueOf(o.opt("id")).equals(id)) return o;
        return null;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static int num(Map<String, String> q, String k, int d) {
        return q.containsKey(k) ? Integer.parseInt(q.get(k)) : d;
    }

    static JSONObject msg(int code, String text) throws Exception {
        return new JSONObject().put("status", code).put("msg", text).put("data", new JSONArray());
    }

    static JSONObject env(String title, String type, JSONArray data) throws Exception {
        return new JSONObject().put("status", 200).put("msg", "").put("title", title).put("type", type).put("data", data);
    }

    static String lc(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    JSONObject radio(JSONObject r) throws Exception {
        return item(r, "r").put("link", base + "live/" + r.getInt("id")).put("tags", r.getString("tags"));
    }

    JSONObject item(JSONObject o, String p) throws Exception {
        return new JSONObject().put("id", o.getInt("id")).put("name", o.getString("name")).put("image", base + "img/" + p + o.getInt("id") + ".png");
    }

    JSONObject pod(JSONObject p, boolean feed) throws Exception {
        int id = p.getInt("id");
        JSONObject o = new JSONObject().put("collectionId", id).put("collectionName", p.getString("name"))
                .put("artistName", p.getString("author")).put("artworkUrl600", base + "img/p" + id + ".png");
        return feed ? o.put("feedUrl", base + "feed/" + id + ".xml") : o;
    }

    static <T> List<T> slice(List<T> l, int off, int lim) {
        return l.subList(Math.min(off, l.size()), Math.min(off + lim, l.size()));
    }

    JSONObject radios(String kind, int off, int lim) throws Exception {
        String[] k = kind.split(":", 2);
        String a = k.length > 1 ? k[1] : "", title;
        Predicate<JSONObject> f;
        List<JSONObject> m = new ArrayList<>();
        switch (k[0]) {
            case "live": title = "Live radio"; f = r -> true; break;
            case "featured": case "popular": case "newest": title = k[0].substring(0, 1).toUpperCase() + k[0].substring(1); f = r -> r.optBoolean(k[0]); break;
            case "editor": title = "Editor's choice"; f = r -> r.optBoolean("editor"); break;
            case "genre": case "country": {
                JSONObject g = byId(k[0].equals("genre") ? genres : countries, a);
                if (g == null) return msg(404, "Unknown " + k[0]);
                title = g.getString("name");
                f = r -> String.valueOf(r.opt(k[0] + "_id")).equals(a);
                break;
            }
            case "search": title = "Search: " + a; f = r -> lc(r.optString("name") + "\n" + r.optString("tags")).contains(lc(a)); break;
            case "cloud":
                title = "My favourites";
                f = null;
                for (int id : favs.getOrDefault(a, Set.of())) m.add(byId(radios, "" + id));
                break;
            default: return msg(404, "Unknown kind");
        }
        if (f != null) {
            for (JSONObject r : list(radios)) if (f.test(r)) m.add(r);
            m.sort(Comparator.comparingInt(r -> r.optInt("id")));
        }
        JSONArray d = new JSONArray();
        for (JSONObject r : slice(m, off, lim)) d.put(radio(r));
        return env(title, kind, d);
    }

    synchronized JSONObject api(String p, Map<String, String> q) throws Exception {
        String u = q.get("user_id");
        JSONArray d = new JSONArray();
        switch (p) {
            case "/api/radios": return radios(q.getOrDefault("kind", "live"), num(q, "offset", 0), num(q, "limit", 20));
            case "/api/sections": {
                JSONObject o = new JSONObject();
                for (String k : new String[] {"featured", "popular", "newest"}) o.put(k, radios(k, 0, num(q, "limit", 10)));
                return msg(200, "").put("data", d.put(o));
            }
            case "/api/genres":
                for (JSONObject g : list(genres)) d.put(item(g, "g"));
                return env("Genres", "genres", d);
            case "/api/countries": {
                boolean w = num(q, "world", 0) == 1;
                for (JSONObject c : list(countries)) if (c.optBoolean("home") != w) d.put(item(c, "c"));
                return env(w ? "World" : "Home region", w ? "world" : "home", d);
            }
            case "/api/podcasts": {
                String s = q.get("q");
                List<JSONObject> m = new ArrayList<>();
                for (JSONObject o : list(podcasts))
                    if (s == null ? o.optBoolean("trending") : lc(o.optString("name") + "\n" + o.optString("author")).contains(lc(s))) m.add(o);
                for (JSONObject o : slice(m, num(q, "offset", 0), num(q, "limit", 20))) d.put(pod(o, s != null));
                return env(s == null ? "Trending podcasts" : "Search: " + s, s == null ? "trending" : "search", d);
            }
            // Answers in the shape of the iTunes lookup call, with resultCount and results, but
            // only for ids in the local podcasts data and with just five fields per result, where
            // iTunes returns many more.
            case "/lookup": {
                JSONObject o = byId(podcasts, q.get("id"));
                if (o != null) d.put(pod(o, true));
                return new JSONObject().put("resultCount", d.length()).put("results", d);
            }
            case "/api/login": {
                if (u == null || u.isEmpty()) return msg(400, "Missing user_id");
                JSONObject o = users.get(u);
                if (o == null) users.put(u, o = new JSONObject().put("id", u).put("email", q.getOrDefault("email", "")).put("name", "").put("avatar", ""));
                for (String k : new String[] {"name", "avatar"}) if (q.containsKey(k)) o.put(k, q.get(k));
                return env("User", "user", d.put(o));
            }
            case "/api/favorites": {
                if (!users.containsKey(u)) return msg(401, "Please sign in");
                JSONObject r = byId(radios, q.get("radio_id"));
                if (r == null) return msg(404, "Unknown radio");
                favs.computeIfAbsent(u, x -> new LinkedHashSet<>()).add(r.getInt("id"));
                return env("My favourites", "cloud:" + u, d.put(radio(r)));
            }
            case "/api/delete_account":
                if (users.remove(u) == null) return msg(404, "Unknown user");
                favs.remove(u);
                return msg(200, "Account deleted");
        }
        return null;
    }

    void handle(HttpExchange x) throws IOException {
        try {
            String p = x.getRequestURI().getPath(), id = p.replaceAll("^/\\w+/|\\.\\w+$", "");
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            q.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
            if (p.startsWith("/live/")) live(x, byId(radios, id));
            else if (p.matches("/feed/\\w+\\.xml")) feed(x, byId(podcasts, id));
            else if (p.matches("/audio/[\\w-]+\\.mp3")) send(x, 200, "audio/mpeg", audio(32000));
            else if (p.matches("/img/\\w+\\.png")) send(x, 200, "image/png", png(id));
            else {
                JSONObject o = api(p, q);
                if (o == null) nf(x);
                else send(x, 200, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            try { send(x, 200, "application/json", msg(400, e.toString()).toString().getBytes(UTF_8)); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }

    static void nf(HttpExchange x) throws IOException {
        send(x, 404, "text/plain", "Not found".getBytes());
    }

    /**
     * The bytes are a repeating 0 to 250 ramp, not MPEG audio frames, though they are served as
     * audio/mpeg.
     */
    static byte[] audio(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i % 251);
        return b;
    }

    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4096; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    static String tag(String n, Object v) {
        return "<" + n + ">" + String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + n + ">";
    }

    void feed(HttpExchange x, JSONObject p) throws Exception {
        if (p == null) {
            nf(x);
            return;
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?>");
        // A podcast marked broken gets an rss element without the channel element that RSS 2.0
        // requires.
        if (p.optBoolean("broken")) b.append("<rss version=\"2.0\"></rss>");
        else {
            int id = p.getInt("id");
            b.append("\n<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>\n").append(tag("title", p.get("name")))
                    .append(tag("link", p.get("website"))).append(tag("description", p.get("description"))).append(tag("itunes:author", p.get("author")));
            JSONArray e = p.getJSONArray("episodes");
            for (int n = 1; n <= e.length(); n++) {
                JSONObject ep = e.getJSONObject(n - 1);
                int s = ep.getInt("duration_sec");
                String dur = s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
                // Every episode's enclosure is the same 32000-byte ramp whatever its
                // itunes:duration says, and publication dates step back one week per episode from
                // one fixed date.
                b.append("\n<item>").append(tag("title", ep.get("title"))).append(tag("description", "Episode " + n + " of " + p.get("name")))
                        .append(tag("guid", "p" + id + "-" + n))
                        .append(tag("pubDate", ZonedDateTime.of(2024, 6, 3, 8, 0, 0, 0, ZoneOffset.UTC).minusWeeks(n - 1).format(DateTimeFormatter.RFC_1123_DATE_TIME)))
                        .append(tag("itunes:duration", dur)).append("<enclosure url=\"" + base + "audio/" + id + "-" + n + ".mp3\" type=\"audio/mpeg\" length=\"32000\"/></item>");
            }
            b.append("\n</channel></rss>\n");
        }
        send(x, 200, "application/rss+xml; charset=utf-8", b.toString().getBytes(UTF_8));
    }

    void live(HttpExchange x, JSONObject r) throws Exception {
        if (r == null) {
            nf(x);
            return;
        }
        boolean icy = "1".equals(x.getRequestHeaders().getFirst("Icy-MetaData"));
        Headers h = x.getResponseHeaders();
        h.set("Content-Type", "audio/mpeg");
        if (icy) {
            h.set("icy-metaint", "8192");
            h.set("icy-name", r.getString("name"));
        }
        x.sendResponseHeaders(200, 0);
        long t0 = System.currentTimeMillis();
        byte[] a = audio(8192);
        OutputStream o = x.getResponseBody();
        try {
            while (true) {
                o.write(a);
                if (icy) {
                    String t = titles.getString((int) ((System.currentTimeMillis() - t0) / 3000 % titles.length()));
                    byte[] m = ("StreamTitle='" + t + "';").getBytes(UTF_8);
                    int n = (m.length + 15) / 16;
                    o.write(n);
                    o.write(Arrays.copyOf(m, n * 16));
                }
                o.flush();
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException e) { // client gone or server stopped
        }
    }
}
