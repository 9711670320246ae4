/*
 * Stand-in for the app's API and image server (no registry serves it), carried by the served
 * okhttp mockwebserver. It answers from the data in DataSet.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pesonal.adsdk.ADS_SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's API and image server, listening on 127.0.0.1 at a random port.
 *
 * <pre>
 * ApiServer server = ApiServer.start();      // or ApiServer.start(someDataSet)
 * server.pointAdSdkAtThis();                  // the splash's ad SDK now answers api_url/image_url
 * // or, without the splash:
 * FileStorage.apiBaseUrl = server.apiUrl() + "/";
 * FileStorage.imageBaseUrl = server.imageUrl() + "/";
 * FileStorage.authLabel = ApiServer.LABEL;
 * ...
 * server.shutdown();                          // also drops the ad SDK setting written above
 * </pre>
 *
 * <p>API, under {@link #apiUrl()} (every call needs the header {@code Authentication: LABEL},
 * otherwise 401; a wrong method gives 405):
 * <ul>
 *   <li>GET {@code get_categories.php}: {"status", "data": {"category": ordinary categories,
 *       "stock": [exclusive], "live": {img, display_name, name}, "feature": all but live}}, each
 *       category {id, name, display_name, img}; status false (no data) when there are no
 *       categories.</li>
 *   <li>POST {@code all.php} (form: exclude): wallpapers of every category but live.</li>
 *   <li>POST {@code all_data_by_category.php?page=N} (form: category, exclude): that category's
 *       wallpapers, page N (from 1, default 1).</li>
 *   <li>POST {@code get_4d_wallpaper.php} (form: exclude, folder ids): {"status", "data":
 *       {"data": [{layers, movements, folder_id, speed_division, thumb_img}], "all_ids": the
 *       folder ids of this answer}}.</li>
 * </ul>
 * The wallpaper calls answer {"status", "data": [{id, category_name, name}]}. Rows are newest
 * first, {@link DataSet#PAGE_SIZE} per answer, with the comma-separated exclude ids left out
 * before paging; past the end, data is an empty list.
 *
 * <p>Images, under {@link #imageUrl()}, GET without a header: {@code small/<category>/<name>},
 * {@code hd/<category>/<name>}, {@code category/<img>}, {@code 4D/<folder>/<thumb or layer>},
 * {@code live_thumb/<name>} as a solid-colour PNG made on request (the colour follows the path),
 * and {@code live/<name without extension>.mp4} as a small MP4 header; paths naming nothing in
 * the data set give 404. Repeated slashes in any path count as one.
 */
public class ApiServer {
    /** The Authentication label, the one the ad SDK stand-in hands the app. */
    public static final String LABEL = ADS_SplashActivity.AUTH_LABEL;
    /** Held so the quieter level set on the mock server's logger stays in force. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        // One INFO line per request would drown test output; warnings still show.
        SERVER_LOG.setLevel(Level.WARNING);
    }

    public final DataSet data;
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private String adSdkSetting;

    private ApiServer(DataSet data) {
        this.data = data;
    }

    /** Starts a server answering from {@link DataSet#standard()}. */
    public static ApiServer start() {
        return start(DataSet.standard());
    }

    /** Starts a server answering from data. */
    public static ApiServer start(DataSet data) {
        ApiServer apiServer = new ApiServer(data);
        apiServer.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (apiServer.requests) {
                    apiServer.requests.add(request);
                }
                return apiServer.answer(request);
            }
        });
        try {
            apiServer.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return apiServer;
    }

    /** The API base, without a trailing slash (the ad SDK's api_url). */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/api";
    }

    /** The image base, without a trailing slash (the ad SDK's image_url). */
    public String imageUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/img";
    }

    /**
     * Makes the ad SDK stand-in answer this server: sets the system property
     * {@link ADS_SplashActivity#SETTING_PROPERTY} to {"api_url": apiUrl(), "image_url": imageUrl()}.
     */
    public void pointAdSdkAtThis() {
        JsonObject setting = new JsonObject();
        setting.addProperty("api_url", apiUrl());
        setting.addProperty("image_url", imageUrl());
        adSdkSetting = setting.toString();
        System.setProperty(ADS_SplashActivity.SETTING_PROPERTY, adSdkSetting);
    }

    /** The requests received so far, oldest first. */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Stops the server and drops the ad SDK setting if it still points here. */
    public void shutdown() {
        if (adSdkSetting != null
                && adSdkSetting.equals(System.getProperty(ADS_SplashActivity.SETTING_PROPERTY))) {
            System.clearProperty(ADS_SplashActivity.SETTING_PROPERTY);
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String target = request.getPath();
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        String path = target.replaceAll("/+", "/");
        if (path.startsWith("/api/")) {
            if (!LABEL.equals(request.getHeader("Authentication"))) {
                return json(401, status(false));
            }
            return api(request.getMethod(), path.substring("/api/".length()), parseForm(query),
                    parseForm(request.getBody().clone().readUtf8()));
        }
        if (path.startsWith("/img/")) {
            if (!"GET".equals(request.getMethod())) {
                return new MockResponse().setResponseCode(405);
            }
            return image(path.substring("/img/".length()).split("/"));
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse api(String method, String call, Map<String, String> query, Map<String, String> form) {
        boolean get = "GET".equals(method);
        switch (call) {
            case "get_categories.php":
                return get ? json(200, categories()) : new MockResponse().setResponseCode(405);
            case "all.php":
                return get ? new MockResponse().setResponseCode(405)
                        : json(200, wallpapers(null, DataSet.parseIds(form.get("exclude")), 1));
            case "all_data_by_category.php":
                if (get) {
                    return new MockResponse().setResponseCode(405);
                }
                int page;
                try {
                    page = Integer.parseInt(query.containsKey("page") ? query.get("page") : "1");
                } catch (NumberFormatException e) {
                    return json(400, status(false));
                }
                String category = form.get("category");
                if (category == null) {
                    return json(400, status(false));
                }
                return json(200, wallpapers(category, DataSet.parseIds(form.get("exclude")), page));
            case "get_4d_wallpaper.php":
                return get ? new MockResponse().setResponseCode(405)
                        : json(200, folders(DataSet.parseIds(form.get("exclude"))));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JsonObject categories() {
        if (data.categories.isEmpty()) {
            return status(false);
        }
        JsonObject payload = new JsonObject();
        JsonArray ordinary = new JsonArray();
        for (DataSet.Category c : data.ordinaryCategories()) {
            ordinary.add(category(c));
        }
        payload.add("category", ordinary);
        JsonArray stock = new JsonArray();
        JsonArray features = new JsonArray();
        for (DataSet.Category c : data.categories) {
            if (DataSet.EXCLUSIVE.equals(c.name)) {
                stock.add(category(c));
            }
            if (DataSet.LIVE.equals(c.name)) {
                JsonObject live = new JsonObject();
                live.addProperty("img", c.image);
                live.addProperty("display_name", c.displayName);
                live.addProperty("name", c.name);
                payload.add("live", live);
            } else {
                features.add(category(c));
            }
        }
        payload.add("stock", stock);
        payload.add("feature", features);
        JsonObject answer = status(true);
        answer.add("data", payload);
        return answer;
    }

    private static JsonObject category(DataSet.Category c) {
        JsonObject row = new JsonObject();
        row.addProperty("id", c.id);
        row.addProperty("name", c.name);
        row.addProperty("display_name", c.displayName);
        row.addProperty("img", c.image);
        return row;
    }

    private JsonObject wallpapers(String category, Set<String> exclude, int page) {
        JsonArray rows = new JsonArray();
        for (DataSet.Wallpaper w : data.wallpapers(category, exclude, page)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(w.id));
            row.addProperty("category_name", w.category);
            row.addProperty("name", w.name);
            rows.add(row);
        }
        JsonObject answer = status(true);
        answer.add("data", rows);
        return answer;
    }

    private JsonObject folders(Set<String> exclude) {
        JsonArray rows = new JsonArray();
        JsonArray ids = new JsonArray();
        for (DataSet.Folder f : data.folders(exclude)) {
            JsonObject row = new JsonObject();
            JsonArray layers = new JsonArray();
            for (String layer : f.layers) {
                layers.add(layer);
            }
            row.add("layers", layers);
            row.addProperty("movements", f.movements);
            row.addProperty("folder_id", String.valueOf(f.id));
            row.addProperty("speed_division", f.speedDivision);
            row.addProperty("thumb_img", f.thumb);
            rows.add(row);
            ids.add(String.valueOf(f.id));
        }
        JsonObject payload = new JsonObject();
        payload.add("data", rows);
        payload.add("all_ids", ids);
        JsonObject answer = status(true);
        answer.add("data", payload);
        return answer;
    }

    private MockResponse image(String[] path) {
        String kind = path[0];
        boolean found;
        int width = 72;
        int height = 128;
        if (path.length == 3 && (kind.equals("small") || kind.equals("hd"))) {
            found = !DataSet.LIVE.equals(path[1]) && data.wallpaper(path[1], path[2]) != null;
            if (kind.equals("hd")) {
                width = 216;
                height = 384;
            }
        } else if (path.length == 2 && kind.equals("category")) {
            found = false;
            for (DataSet.Category c : data.categories) {
                found |= c.image.equals(path[1]);
            }
            height = 72;
        } else if (path.length == 3 && kind.equals("4D")) {
            DataSet.Folder folder = data.folder(path[1]);
            found = folder != null && (folder.thumb.equals(path[2]) || folder.layers.contains(path[2]));
            if (found && !folder.thumb.equals(path[2])) {
                width = 216;
                height = 384;
            }
        } else if (path.length == 2 && kind.equals("live_thumb")) {
            found = data.wallpaper(DataSet.LIVE, path[1]) != null;
        } else if (path.length == 2 && kind.equals("live") && path[1].endsWith(".mp4")) {
            String base = path[1].substring(0, path[1].length() - ".mp4".length());
            for (DataSet.Wallpaper w : data.wallpapers) {
                if (DataSet.LIVE.equals(w.category) && w.name.startsWith(base + ".")) {
                    return new MockResponse().setHeader("Content-Type", "video/mp4")
                            .setBody(new Buffer().write(mp4()));
                }
            }
            return new MockResponse().setResponseCode(404);
        } else {
            found = false;
        }
        if (!found) {
            return new MockResponse().setResponseCode(404);
        }
        int colour = String.join("/", path).hashCode() & 0xffffff;
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png(width, height, colour)));
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(key, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    /** An opaque RGB PNG of one colour. */
    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    deflater.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /** A small MP4: an ftyp box and an empty mdat box (no frames). */
    private static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeInt(out, 24);
        out.write('f');
        out.write('t');
        out.write('y');
        out.write('p');
        byte[] brands = "isom\0\0\2\0isommp41".getBytes(StandardCharsets.US_ASCII);
        out.write(brands, 0, brands.length);
        writeInt(out, 8);
        out.write('m');
        out.write('d');
        out.write('a');
        out.write('t');
        return out.toByteArray();
    }
}
