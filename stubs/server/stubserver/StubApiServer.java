// Stand-in for the app's API server (https://quotes.example/api.php), which can't be had here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, https://quotes.example/api.php, which can't be had here.
 *
 * It serves the categories, frames and stickers kept in stubs/data (JSON) and their pictures
 * (stubs/data/images, at {base}/images/{name}.png), and the privacy page the config names
 * (stubs/data/privacy.html, at {base}/privacy.html). Requests are POSTs of form fields, as the
 * app's HttpUtil sends them: "method" names the call; "page", "cat_id", "quotes_id" and
 * "device_id" carry its arguments. Every answer is {"QUOTES_DIARY":[...]} holding one status
 * record {"success":..,"msg":..} ("1" ok, "-1" unauthorised: no valid device_id where the app
 * sends one, "-2" a message for the user: missing argument, unknown item or method) and the items;
 * category answers add "CATEGORY_TYPES", the groups the listed categories belong to.
 * View and download counters start from the data and count while the server runs.
 *
 * Start: new StubApiServer() (port 0, data in stubs/data), url(), close(); or
 * java stubserver.StubApiServer [port [dataDir]], which prints the url.
 */
public class StubApiServer implements Closeable {
    /**
     * Builds its answers from five JSON lists read once in the constructor; only the frame view
     * and download counters change afterwards, and they are seeded from the frames' own counts.
     * The server listens on the loopback address only, runs on daemon threads, and stops at once
     * on close(). For an API request, handleApi merges the form fields of the query and then of
     * the body, so a field in the body replaces the same field in the query. answer() then chooses
     * the reply from the "method" field. A RuntimeException while answering becomes a 500 reply.
     * The counters are read and updated only inside synchronized blocks.
     */
    public static final int PAGE_SIZE = 10;
    public static final Pattern DEVICE_ID = Pattern.compile("[A-Za-z0-9-]{8,64}");
    public static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");
    /**
     * The calls for which the app sends its device id; these require a valid one.
     */
    public static final Set<String> NEEDS_DEVICE_ID = new HashSet<>(Arrays.asList(
            "get_subcat_list__4", "get_image_quotes_cat_id4", "get_image_quotes_cat_id2", "get_image_single_quotes_id4"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final List<Map<String, Object>> groups;
    private final List<Map<String, Object>> categories;
    private final List<Map<String, Object>> frames;
    private final List<Map<String, Object>> stickerCategories;
    private final List<Map<String, Object>> stickers;
    private final Map<String, Long> views = new HashMap<>();
    private final Map<String, Long> downloads = new HashMap<>();

    public StubApiServer() throws IOException {
        this(0, new File("stubs/data"));
    }

    public StubApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        groups = readList("groups.json");
        categories = readList("categories.json");
        frames = readList("frames.json");
        stickerCategories = readList("sticker_categories.json");
        stickers = readList("stickers.json");
        for (Map<String, Object> item : frames) {
            views.put(str(item, "id"), num(item, "views"));
            downloads.put(str(item, "id"), num(item, "downloads"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", this::handleApi);
        server.createContext("/images/", this::handleImage);
        server.createContext("/privacy.html", e -> send(e, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, "privacy.html").toPath())));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/api.php, the value for the app's "api.url" property. */
    public String url() {
        return baseUrl() + "/api.php";
    }

    /** The download count of a frame now (for tests). */
    public synchronized long downloads(String id) {
        return downloads.get(id);
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        StubApiServer s = new StubApiServer(port, data);
        System.out.println(s.url());
    }

    // ---- requests ----

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            send(exchange, 200, "application/json; charset=utf-8", answer(params).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String answer(Map<String, String> p) throws IOException {
        String method = p.getOrDefault("method", "");
        if (method.equals("get_ad_config")) {
            File config = new File(dataDir, "ad_config.json");
            return config.isFile() ? new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).replace("{BASE}", baseUrl()) : "{}";
        }
        if (NEEDS_DEVICE_ID.contains(method) && !DEVICE_ID.matcher(p.getOrDefault("device_id", "")).matches()) {
            return status("-1", "Unauthorised access: this request needs a valid device id");
        }
        switch (method) {
            case "get_subcat_list__4":
                return categoryAnswer(categories);
            case "get_subcat_list4": {
                String group = p.get("cat_id");
                if (group == null) {
                    return status("-2", "A category group (cat_id) is required");
                }
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : categories) {
                    if (((List<?>) c.get("groups")).contains(group)) {
                        found.add(c);
                    }
                }
                return categoryAnswer(found);
            }
            case "get_cat_list2":
                return categoryAnswer(stickerCategories);
            case "get_image_quotes_cat_id4":
                return pageAnswer(frames, categories, p);
            case "get_image_quotes_cat_id2":
                return pageAnswer(stickers, stickerCategories, p);
            case "get_image_single_quotes_id4":
                return countAnswer(views, p, "view");
            case "get_quotes_download4":
                return countAnswer(downloads, p, "download");
            default:
                return status("-2", "Unknown method: " + method);
        }
    }

    private String categoryAnswer(List<Map<String, Object>> list) {
        List<Object> diary = new ArrayList<>();
        diary.add(statusRecord("1", list.size() + " categories"));
        Set<Object> usedGroups = new HashSet<>();
        for (Map<String, Object> c : list) {
            diary.add(categoryEntry(c));
            usedGroups.addAll((List<?>) c.get("groups"));
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> g : groups) {
            if (usedGroups.contains(g.get("id"))) {
                types.add(categoryEntry(g));
            }
        }
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("QUOTES_DIARY", diary);
        root.put("CATEGORY_TYPES", types);
        return Json.write(root);
    }

    private Map<String, Object> categoryEntry(Map<String, Object> c) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("cat_id", str(c, "id"));
        e.put("category_name", str(c, "name"));
        e.put("category_image", imageUrl(str(c, "image")));
        return e;
    }

    private String pageAnswer(List<Map<String, Object>> items, List<Map<String, Object>> cats, Map<String, String> p) {
        String catId = p.get("cat_id");
        if (catId == null) {
            return status("-2", "A category (cat_id) is required");
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return status("-2", "Bad page: " + p.get("page"));
        }
        List<Map<String, Object>> inCategory = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (str(item, "cat_id").equals(catId)) {
                inCategory.add(item);
            }
        }
        int pages = (inCategory.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        List<Object> diary = new ArrayList<>();
        int from = Math.min((page - 1) * PAGE_SIZE, inCategory.size());
        int to = Math.min(from + PAGE_SIZE, inCategory.size());
        diary.add(statusRecord("1", "page " + page + " of " + pages + ", " + (to - from) + " items"));
        for (Map<String, Object> item : inCategory.subList(from, to)) {
            diary.add(itemEntry(item, categoryName(cats, catId), pages));
        }
        return Json.write(root(diary));
    }

    private String countAnswer(Map<String, Long> counter, Map<String, String> p, String what) {
        String id = p.get("quotes_id");
        if (id == null) {
            return status("-2", "A frame id (quotes_id) is required");
        }
        Map<String, Object> frame = null;
        for (Map<String, Object> f : frames) {
            if (str(f, "id").equals(id)) {
                frame = f;
            }
        }
        if (frame == null) {
            return status("-2", "No frame with id " + id);
        }
        long count;
        synchronized (this) {
            count = counter.get(id) + 1;
            counter.put(id, count);
        }
        List<Object> diary = new ArrayList<>();
        diary.add(statusRecord("1", what + " counted: " + count));
        diary.add(itemEntry(frame, categoryName(categories, str(frame, "cat_id")), null));
        return Json.write(root(diary));
    }

    /** One frame or sticker in the shape the app's QuoteFetchTask reads; "num" is the page count. */
    private Map<String, Object> itemEntry(Map<String, Object> item, String categoryName, Integer pages) {
        String id = str(item, "id");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("cat_id", str(item, "cat_id"));
        e.put("category_name", categoryName);
        e.put("quote_image_b", imageUrl(str(item, "image")));
        e.put("quote_image_s", imageUrl(item.containsKey("thumb") ? str(item, "thumb") : str(item, "image")));
        e.put("already_like", "false");
        e.put("already_favourite", "false");
        synchronized (this) {
            e.put("total_views", String.valueOf(views.containsKey(id) ? views.get(id) : num(item, "views")));
            e.put("total_download", String.valueOf(downloads.containsKey(id) ? downloads.get(id) : num(item, "downloads")));
        }
        e.put("quotes_likes", String.valueOf(num(item, "likes")));
        e.put("quote_status", Boolean.TRUE.equals(item.get("locked")));
        if (pages != null) {
            e.put("num", pages);
        }
        return e;
    }

    private static String categoryName(List<Map<String, Object>> cats, String id) {
        for (Map<String, Object> c : cats) {
            if (str(c, "id").equals(id)) {
                return str(c, "name");
            }
        }
        return "";
    }

    private String imageUrl(String name) {
        return baseUrl() + "/images/" + name;
    }

    private static Map<String, Object> statusRecord(String success, String msg) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("success", success);
        s.put("msg", msg);
        return s;
    }

    private static Map<String, Object> root(List<Object> diary) {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("QUOTES_DIARY", diary);
        return root;
    }

    private static String status(String success, String msg) {
        List<Object> diary = new ArrayList<>();
        diary.add(statusRecord(success, msg));
        return Json.write(root(diary));
    }

    // ---- images ----

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(new File(dataDir, "images"), name);
        if (!IMAGE_NAME.matcher(name).matches() || !file.isFile()) {
            send(exchange, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> readList(String name) throws IOException {
        File file = new File(dataDir, name);
        return (List<Map<String, Object>>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!key.isEmpty() && !value.isEmpty()) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
