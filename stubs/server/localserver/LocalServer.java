package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain local stand-in for the app's servers, which can't be reached here: the theme API and its media host, the
 * country lookup, the ad config host, the number-info and the server-time service. It runs on 127.0.0.1 on a free port
 * and does their work from its own data folder (stubs/server/data) and the request. pointAppAt() sets the app's address
 * settings (system properties) to it.
 *
 * GET /callflash2_theme.json   the themes of data/themes/FOLDER/theme.json, sorted by folder; a field naming a file of
 *                              the folder becomes that file's URL under /media/FOLDER/
 * GET /media/FOLDER/FILE       a theme folder's file
 * GET /json                    the country lookup: {"countryCode": ...} of this machine's locale
 * GET /ad_config.json          data/ad_config.json
 * GET /number_info?number=&country=   {"number": ..., "area": ...}, the area from the number's calling code
 * GET /server_time             {"timestamp": "SECONDS"} of this machine's clock
 * GET /recommand/ID.png        data/recommand/ID.png
 */
public class LocalServer {

    public static final String API_BASE_URL = "callshow.api_base_url";
    public static final String COUNTRY_URL = "callshow.country_url";
    public static final String AD_CONFIG_URL = "adloadhelper.config_url";
    public static final String NUMBER_INFO_URL = "callshow.number_info_url";
    public static final String SERVER_TIME_URL = "callshow.server_time_url";
    public static final String IMAGE_BASE_URL = "callshow.image_base_url";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final Map<String, String> settings = new LinkedHashMap<>();

    private LocalServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves stubs/server/data under the working directory (the project root under Maven).
     */
    public static LocalServer start() {
        return start(new File("stubs/server/data"));
    }

    public static LocalServer start(File dataDir) {
        try {
            return new LocalServer(dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("LocalServer could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Sets the app's six address settings to this server's endpoints.
     */
    public void pointAppAt() {
        settings.put(API_BASE_URL, url());
        settings.put(COUNTRY_URL, url() + "json");
        settings.put(AD_CONFIG_URL, url() + "ad_config.json");
        settings.put(NUMBER_INFO_URL, url() + "number_info");
        settings.put(SERVER_TIME_URL, url() + "server_time");
        settings.put(IMAGE_BASE_URL, url() + "recommand/");
        for (Map.Entry<String, String> e : settings.entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Stops serving and clears the settings pointAppAt set, so later runs fall back to the app's own addresses.
     */
    public void stop() {
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (e.getValue().equals(System.getProperty(e.getKey()))) {
                System.clearProperty(e.getKey());
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod()) || path.contains("..")) {
                send(exchange, 404, null, new byte[0]);
            } else if (path.equals("/callflash2_theme.json")) {
                sendJson(exchange, themes());
            } else if (path.startsWith("/media/")) {
                sendFile(exchange, new File(new File(dataDir, "themes"), path.substring("/media/".length())));
            } else if (path.equals("/json")) {
                String country = Locale.getDefault().getCountry();
                JsonObject info = new JsonObject();
                info.addProperty("status", "success");
                info.addProperty("countryCode", country.isEmpty() ? "US" : country);
                sendJson(exchange, info);
            } else if (path.equals("/ad_config.json")) {
                sendFile(exchange, new File(dataDir, "ad_config.json"));
            } else if (path.equals("/number_info")) {
                JsonObject info = new JsonObject();
                info.addProperty("number", query.getOrDefault("number", ""));
                info.addProperty("area", area(query.getOrDefault("number", ""), query.getOrDefault("country", "")));
                sendJson(exchange, info);
            } else if (path.equals("/server_time")) {
                JsonObject time = new JsonObject();
                time.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                sendJson(exchange, time);
            } else if (path.startsWith("/recommand/")) {
                sendFile(exchange, new File(new File(dataDir, "recommand"), path.substring("/recommand/".length())));
            } else {
                send(exchange, 404, null, new byte[0]);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * One theme per folder of data/themes, sorted by folder name. A string field whose value is a file in the folder
     * becomes that file's absolute URL on this server.
     */
    private JsonArray themes() throws IOException {
        JsonArray themes = new JsonArray();
        File[] folders = new File(dataDir, "themes").listFiles(File::isDirectory);
        if (folders == null) {
            return themes;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            File json = new File(folder, "theme.json");
            if (!json.isFile()) {
                continue;
            }
            JsonObject theme = JsonParser.parseString(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : theme.entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        && !value.getAsString().isEmpty() && new File(folder, value.getAsString()).isFile()) {
                    field.setValue(new JsonPrimitive(url() + "media/" + folder.getName() + "/" + value.getAsString()));
                }
            }
            themes.add(theme);
        }
        return themes;
    }

    /**
     * The place of number by its country calling code, in English; "" when it can't be parsed. country (ISO code) is
     * the region a number without "+" is read in.
     */
    private static String area(String number, String country) {
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, country.toUpperCase(Locale.ROOT));
            return PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.ENGLISH);
        } catch (NumberParseException e) {
            return "";
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        // A fixed length, so the Content-Length header is sent; -1 means no body.
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
