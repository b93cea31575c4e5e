// Stand-in for the app's own server (the "request_url" host). It answers the endpoints the app
// calls with the JSON keys the app's parsers read, computed from the request and from the stations,
// hourly factors, weather and forecast records in data.txt next to this file. Images named by the
// forecast-model reply are drawn and served by it too, over https on a second port (self-signed
// certificate made at start; trustServer() makes HttpsURLConnection trust it). Plain JDK: com.sun.net.httpserver.
package cai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class CaiServer {

    static final TimeZone SEOUL = TimeZone.getTimeZone("Asia/Seoul");
    /** Forecast regions of the forecast screen (19 values a list) and their province codes. */
    static final int[] FC_REGION_CODES = {0, 3, 7, 7, 8, 8, 5, 16, 10, 9, 4, 11, 12, 1, 2, 6, 13, 14, 15};

    static final class Station {
        int id, region, weatherId, kmaX, kmaY;
        String name, addr, mang, item;
        double lat, lng, pm10, pm25, o3, no2, so2, co;
    }

    static final class Weather {
        int id;
        String name, sido, sky, icon, windDir;
        double lat, lng, temp, humid, windSpeed, rain;
    }

    static final class FcDay {
        int offset;
        double pm10, pm25, o3;
        String text;
    }

    final List<Station> stations = new ArrayList<>();
    final List<Weather> weathers = new ArrayList<>();
    final Map<String, Integer> yellowDust = new LinkedHashMap<>();
    final Map<String, int[]> kma = new LinkedHashMap<>();
    final List<FcDay> fcDays = new ArrayList<>();
    double[] hourly = new double[24];
    double[] hourlyO3 = new double[24];
    /** Feedback received by opinion_write2.php, newest last. */
    public final List<Map<String, String>> opinions = new CopyOnWriteArrayList<>();
    /** Every request: path and its form fields, newest last. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    HttpServer http;
    HttpsServer https;
    String base;
    /** Base of the image URLs: the https port. */
    String imageBase;
    /** The certificate made at start (keystore and password "changeit"), for trustServer(). */
    static KeyStore keyStore;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8104;
        CaiServer server = start(port);
        System.out.println("CaiServer listening on " + server.base + ", images on " + server.imageBase);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); the base URL is baseUrl(). */
    public static CaiServer start(int port) throws IOException {
        CaiServer server = new CaiServer();
        server.load();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.base = "http://127.0.0.1:" + server.http.getAddress().getPort();
        server.http.createContext("/", server::handle);
        server.http.start();
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.imageBase = "https://127.0.0.1:" + server.https.getAddress().getPort();
        server.https.createContext("/", server::handle);
        server.https.start();
        return server;
    }

    /** A self-signed certificate for 127.0.0.1/localhost made once with the JDK's keytool, as a server SSLContext. */
    static synchronized SSLContext sslContext() throws IOException {
        char[] pass = "changeit".toCharArray();
        try {
            if (keyStore == null) {
                Path file = Files.createTempDirectory("caiserver").resolve("server.p12");
                Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                        "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                        "-keystore", file.toString(), "-storepass", "changeit", "-keypass", "changeit")
                        .redirectErrorStream(true).start();
                p.getInputStream().readAllBytes();
                if (p.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    ks.load(in, pass);
                }
                keyStore = ks;
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Makes HttpsURLConnection trust the server's self-signed certificate (call after start). */
    public static void trustServer() throws IOException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    void load() throws IOException {
        List<String> lines;
        InputStream in = CaiServer.class.getResourceAsStream("data.txt");
        if (in != null) {
            lines = List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
            in.close();
        } else {
            Path path = Paths.get(System.getProperty("cai.server.data", "stubs/server/cai/server/data.txt"));
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "station": {
                    Station s = new Station();
                    s.id = Integer.parseInt(f[1]);
                    s.name = f[2];
                    s.addr = f[3];
                    s.mang = f[4];
                    s.item = f[5];
                    s.lat = Double.parseDouble(f[6]);
                    s.lng = Double.parseDouble(f[7]);
                    s.region = Integer.parseInt(f[8]);
                    s.weatherId = Integer.parseInt(f[9]);
                    s.kmaX = Integer.parseInt(f[10]);
                    s.kmaY = Integer.parseInt(f[11]);
                    s.pm10 = Double.parseDouble(f[12]);
                    s.pm25 = Double.parseDouble(f[13]);
                    s.o3 = Double.parseDouble(f[14]);
                    s.no2 = Double.parseDouble(f[15]);
                    s.so2 = Double.parseDouble(f[16]);
                    s.co = Double.parseDouble(f[17]);
                    stations.add(s);
                    break;
                }
                case "hourly":
                case "hourlyo3": {
                    double[] to = f[0].equals("hourly") ? hourly : hourlyO3;
                    for (int i = 0; i < 24; i++) {
                        to[i] = Double.parseDouble(f[i + 1]);
                    }
                    break;
                }
                case "yd":
                    yellowDust.put(f[1], Integer.parseInt(f[4]));
                    break;
                case "weather": {
                    Weather w = new Weather();
                    w.id = Integer.parseInt(f[1]);
                    w.name = f[2];
                    w.sido = f[3];
                    w.lat = Double.parseDouble(f[4]);
                    w.lng = Double.parseDouble(f[5]);
                    w.sky = f[6];
                    w.icon = f[7];
                    w.temp = Double.parseDouble(f[8]);
                    w.humid = Double.parseDouble(f[9]);
                    w.windDir = f[10];
                    w.windSpeed = Double.parseDouble(f[11]);
                    w.rain = Double.parseDouble(f[12]);
                    weathers.add(w);
                    break;
                }
                case "kma":
                    kma.put(f[1], new int[]{Integer.parseInt(f[2]), Integer.parseInt(f[3])});
                    break;
                case "fcday": {
                    FcDay d = new FcDay();
                    d.offset = Integer.parseInt(f[1]);
                    d.pm10 = Double.parseDouble(f[2]);
                    d.pm25 = Double.parseDouble(f[3]);
                    d.o3 = Double.parseDouble(f[4]);
                    d.text = f[5];
                    fcDays.add(d);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // ---- HTTP plumbing ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                sendImage(ex, path.substring(5));
                return;
            }
            Map<String, String> form = parseForm(ex);
            Map<String, String> logged = new LinkedHashMap<>(form);
            logged.put("_path", path);
            requests.add(logged);
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            String body;
            if (form.getOrDefault("enc", "").isEmpty()) {
                body = "{\"code\":\"1\"}";
            } else {
                switch (endpoint) {
                    case "get104.php":
                        body = get104(form);
                        break;
                    case "get104_measuremap.php":
                        body = measureMap();
                        break;
                    case "get104_sidomeasure.php":
                        body = sidoMeasure();
                        break;
                    case "get104_forecast.php":
                        body = forecast();
                        break;
                    case "get104_forecastmodel.php":
                        body = forecastModel();
                        break;
                    case "get104_widget.php":
                        body = widget(form);
                        break;
                    case "opinion_write2.php":
                        opinions.add(form);
                        body = "{\"code\":\"0\"}";
                        break;
                    default:
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                }
            }
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> parseForm(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            text = text.isEmpty() ? query : text + "&" + query;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- values ----

    static Calendar now() {
        return Calendar.getInstance(SEOUL, Locale.US);
    }

    static String fmt(Calendar c, String pattern) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(SEOUL);
        return f.format(c.getTime());
    }

    static Calendar hoursAgo(int hours) {
        Calendar c = now();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return c;
    }

    Station station(int id) {
        for (Station s : stations) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    List<Station> requested(String csv) {
        List<Station> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            try {
                Station s = station(Integer.parseInt(part.trim()));
                if (s != null) {
                    list.add(s);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /** Readings of one station at one hour: pm10, pm25, o3, no2, so2, co, cai. */
    double[] reading(Station s, int hourOfDay) {
        double f = hourly[hourOfDay];
        double pm10 = Math.round(s.pm10 * f);
        double pm25 = Math.round(s.pm25 * f);
        double o3 = round3(s.o3 * hourlyO3[hourOfDay]);
        double no2 = round3(s.no2 * (2.0 - f));
        double so2 = round3(s.so2 * f);
        double co = Math.round(s.co * f * 10.0) / 10.0;
        return new double[]{pm10, pm25, o3, no2, so2, co, cai(pm10, pm25, o3, no2, so2, co)};
    }

    double[] mean24(Station s) {
        double[] sum = new double[7];
        for (int h = 0; h < 24; h++) {
            double[] r = reading(s, h);
            for (int i = 0; i < 7; i++) {
                sum[i] += r[i] / 24.0;
            }
        }
        return new double[]{Math.round(sum[0]), Math.round(sum[1]), round3(sum[2]), round3(sum[3]), round3(sum[4]),
                Math.round(sum[5] * 10.0) / 10.0, Math.round(sum[6])};
    }

    static double round3(double v) {
        return Math.round(v * 1000.0) / 1000.0;
    }

    /** The integrated air quality index: the largest sub-index of the six pollutants. */
    static double cai(double pm10, double pm25, double o3, double no2, double so2, double co) {
        double[] idx = {0, 50, 100, 250, 500};
        double max = 0;
        max = Math.max(max, sub(pm10, new double[]{0, 30, 80, 150, 600}, idx));
        max = Math.max(max, sub(pm25, new double[]{0, 15, 35, 75, 500}, idx));
        max = Math.max(max, sub(o3, new double[]{0, 0.03, 0.09, 0.15, 0.6}, idx));
        max = Math.max(max, sub(no2, new double[]{0, 0.03, 0.06, 0.2, 2}, idx));
        max = Math.max(max, sub(so2, new double[]{0, 0.02, 0.05, 0.15, 1}, idx));
        max = Math.max(max, sub(co, new double[]{0, 2, 9, 15, 50}, idx));
        return Math.round(max);
    }

    static double sub(double v, double[] bp, double[] idx) {
        for (int i = 1; i < bp.length; i++) {
            if (v <= bp[i]) {
                return idx[i - 1] + (v - bp[i - 1]) * (idx[i] - idx[i - 1]) / (bp[i] - bp[i - 1]);
            }
        }
        return idx[idx.length - 1];
    }

    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e9) {
            return Long.toString((long) v);
        }
        return Double.toString(v);
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    Weather weatherById(int id) {
        for (Weather w : weathers) {
            if (w.id == id) {
                return w;
            }
        }
        return weathers.get(0);
    }

    Weather weatherByName(String name, Station fallback) {
        for (Weather w : weathers) {
            if (w.name.equals(name)) {
                return w;
            }
        }
        return weatherById(fallback != null ? fallback.weatherId : -1);
    }

    FcDay fcDay(int offset) {
        for (FcDay d : fcDays) {
            if (d.offset == offset) {
                return d;
            }
        }
        FcDay d = new FcDay();
        d.offset = offset;
        d.pm10 = d.pm25 = d.o3 = 1.0;
        d.text = "";
        return d;
    }

    /** Mean daily pm10, pm25, o3 of one province's stations, or of all stations when it has none. */
    double[] regionMean(int region) {
        double[] sum = new double[3];
        int n = 0;
        for (Station s : stations) {
            if (s.region == region) {
                sum[0] += s.pm10;
                sum[1] += s.pm25;
                sum[2] += s.o3;
                n++;
            }
        }
        if (n == 0) {
            for (Station s : stations) {
                sum[0] += s.pm10;
                sum[1] += s.pm25;
                sum[2] += s.o3;
                n++;
            }
        }
        return new double[]{sum[0] / n, sum[1] / n, sum[2] / n};
    }

    // ---- endpoints ----

    String get104(Map<String, String> form) {
        List<Station> list = requested(form.getOrDefault("stations", ""));
        if (list.isEmpty()) {
            return "{\"code\":\"2\",\"tickerf\":\"\",\"linkIndexesDisabled\":\"\"}";
        }
        Station best = list.get(0);
        boolean bc24 = "1".equals(form.get("bc24"));
        String[] yd = form.getOrDefault("ydst", "").split(",");
        Integer ydValue = yellowDust.get(yd[0]);
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"tickerf\":\"\",\"linkIndexesDisabled\":\"\",\"acc\":[");
        for (int back = 0; back < 24; back++) {
            Calendar c = hoursAgo(back);
            int h = c.get(Calendar.HOUR_OF_DAY);
            double[] r = reading(best, h);
            double ydv = ydValue == null ? -1 : Math.round(ydValue * hourly[h]);
            if (back > 0) {
                sb.append(',');
            }
            sb.append("{\"hr\":").append(q(String.format(Locale.US, "%02d", h)))
                    .append(",\"kh\":").append(num(r[6])).append(",\"1\":").append(num(r[0]))
                    .append(",\"2\":").append(num(r[1])).append(",\"o3\":").append(num(r[2]))
                    .append(",\"so2\":").append(num(r[4])).append(",\"co\":").append(num(r[5]))
                    .append(",\"no2\":").append(num(r[3])).append(",\"yd\":").append(num(ydv));
            if (bc24) {
                double[] m = mean24(best);
                sb.append(",\"02\":").append(num(m[6])).append(",\"12\":").append(num(m[0]))
                        .append(",\"22\":").append(num(m[1])).append(",\"32\":").append(num(m[2]))
                        .append(",\"42\":").append(num(m[4])).append(",\"52\":").append(num(m[5]))
                        .append(",\"62\":").append(num(m[3])).append(",\"72\":").append(num(ydValue == null ? -1 : ydValue));
            }
            sb.append('}');
        }
        sb.append("],\"ydststnm\":").append(q(ydValue == null ? "" : yd[0]))
                .append(",\"ydststval\":").append(q(ydValue == null ? "" : num(Math.round(ydValue * hourly[hoursAgo(0).get(Calendar.HOUR_OF_DAY)]))))
                .append(",\"ydststval24\":").append(q(ydValue == null ? "" : num(ydValue)));
        // hourly forecast of today and tomorrow, the newest day first
        sb.append(",\"fhour\":[");
        for (int day = 1; day >= 0; day--) {
            Calendar c = now();
            c.add(Calendar.DAY_OF_MONTH, day);
            FcDay d = fcDay(day);
            StringBuilder p10 = new StringBuilder(), p25 = new StringBuilder(), o3 = new StringBuilder();
            for (int h = 0; h < 24; h++) {
                String sep = h > 0 ? "," : "";
                p10.append(sep).append(Math.round(best.pm10 * d.pm10 * hourly[h]));
                p25.append(sep).append(Math.round(best.pm25 * d.pm25 * hourly[h]));
                o3.append(sep).append(Math.round(best.o3 * d.o3 * hourlyO3[h] * 1000.0));
            }
            sb.append(day == 1 ? "" : ",").append("{\"dd\":").append(q(fmt(c, "yyyy-MM-dd")))
                    .append(",\"10\":").append(q(p10.toString())).append(",\"25\":").append(q(p25.toString()))
                    .append(",\"o3\":").append(q(o3.toString())).append('}');
        }
        StringBuilder d10 = new StringBuilder(), d25 = new StringBuilder(), dO3 = new StringBuilder();
        for (int day = 0; day < 5; day++) {
            FcDay d = fcDay(day);
            String sep = day > 0 ? "," : "";
            d10.append(sep).append(Math.round(best.pm10 * d.pm10));
            d25.append(sep).append(Math.round(best.pm25 * d.pm25));
            dO3.append(sep).append(Math.round(best.o3 * d.o3 * 1000.0));
        }
        Calendar nowHour = hoursAgo(0);
        sb.append("],\"fdaysdd\":").append(q(fmt(now(), "yyyy-MM-dd")))
                .append(",\"fdayspm10\":").append(q(d10.toString()))
                .append(",\"fdayspm25\":").append(q(d25.toString()))
                .append(",\"fdayso3\":").append(q(dO3.toString()))
                .append(",\"dataTime\":").append(q(fmt(nowHour, "yyyy-MM-dd HH:mm")))
                .append(",\"ftype\":0,\"fdesc\":").append(q(fcDay(0).text))
                .append(",\"fperiod\":").append(q(fmt(now(), "yyyy-MM-dd") + " 05시 발표"))
                .append(",\"stIdBest\":").append(best.id);
        double[] now = reading(best, nowHour.get(Calendar.HOUR_OF_DAY));
        double[] mean = mean24(best);
        String[] keys = {"pm10", "pm25", "o3", "no2", "so2", "co", "cai"};
        for (int i = 0; i < keys.length; i++) {
            sb.append(",\"").append(keys[i]).append("Val\":").append(q(num(now[i])))
                    .append(",\"").append(keys[i]).append("Val24\":").append(q(num(mean[i])))
                    .append(",\"").append(keys[i]).append("ValSt\":").append(best.id);
        }
        // weather: the station the app named, else the one paired with the best air station
        Weather w = weatherByName(form.getOrDefault("stationweather", ""), best);
        String wekaddr = form.getOrDefault("weatheraddr", "");
        sb.append(",\"wekaddr\":").append(q(wekaddr.isEmpty() ? w.sido : wekaddr)).append(",\"wek\":[");
        for (int ahead = 0; ahead < 12; ahead++) {
            Calendar c = hoursAgo(-ahead);
            int h = c.get(Calendar.HOUR_OF_DAY);
            double temp = Math.round((w.temp + 4.0 * Math.sin((h - 9) * Math.PI / 12.0)) * 10.0) / 10.0;
            sb.append(ahead > 0 ? "," : "").append("{\"dt\":").append(q(fmt(c, "yyyy-MM-dd HH:00:00")))
                    .append(",\"ico\":").append(q(w.icon)).append(",\"tp\":").append(num(temp))
                    .append(",\"stp\":").append(num(Math.round((temp - w.windSpeed * 0.7) * 10.0) / 10.0))
                    .append(",\"rn1\":").append(num(w.rain)).append(",\"rn1s\":").append(q(w.rain > 0 ? num(w.rain) + "mm" : "-"))
                    .append(",\"hmd\":").append(num(w.humid)).append(",\"wsp\":").append(num(w.windSpeed))
                    .append(",\"wdr\":").append(q(w.windDir)).append(",\"typ\":0}");
        }
        sb.append("],\"wst\":").append(q(w.name)).append(",\"wweat\":").append(q(w.sky))
                .append(",\"wweatico\":").append(q(w.icon)).append(",\"wtemp\":").append(q(num(w.temp)))
                .append(",\"wsenstemp\":").append(q(num(Math.round((w.temp - w.windSpeed * 0.7) * 10.0) / 10.0)))
                .append(",\"whumid\":").append(q(num(w.humid))).append(",\"wwinddir\":").append(q(w.windDir))
                .append(",\"wwindspd\":").append(q(num(w.windSpeed)))
                .append(",\"wdt\":").append(q(fmt(nowHour, "yyyy-MM-dd HH:00:00")))
                .append(",\"stuptime\":").append(q(form.getOrDefault("stationupdatetime", "2024-04-05 17:53:00")))
                .append(",\"strema\":0,\"stup\":[]}");
        return sb.toString();
    }

    String measureMap() {
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"stdt\":").append(q(fmt(hoursAgo(23), "yyyy-MM-dd HH:00")))
                .append(",\"eddt\":").append(q(fmt(now(), "yyyy-MM-dd"))).append(",\"ms\":[");
        boolean first = true;
        // One reading per station, at its latest hour: the map shows one marker per reading.
        Calendar c = hoursAgo(0);
        int h = c.get(Calendar.HOUR_OF_DAY);
        for (Station s : stations) {
            double[] r = reading(s, h);
            sb.append(first ? "" : ",").append("{\"i\":").append(s.id).append(",\"h\":").append(h)
                    .append(",\"0\":").append(num(r[0])).append(",\"1\":").append(num(r[2]))
                    .append(",\"2\":").append(num(r[3])).append(",\"3\":").append(num(r[5]))
                    .append(",\"4\":").append(num(r[4])).append(",\"5\":").append(num(r[6]))
                    .append(",\"6\":").append(num(r[1])).append(",\"dd\":").append(q(fmt(c, "yyyy-MM-dd"))).append('}');
            first = false;
        }
        sb.append("],\"yellowdust\":[");
        first = true;
        for (Map.Entry<String, Integer> e : yellowDust.entrySet()) {
            sb.append(first ? "" : ",").append("{\"n\":").append(q(e.getKey())).append(",\"v\":").append(e.getValue()).append('}');
            first = false;
        }
        sb.append("],\"yellowdustdatatime\":").append(q(fmt(hoursAgo(0), "yyyy-MM-dd HH:00"))).append(",\"wd\":[");
        first = true;
        for (Station s : stations) {
            Weather w = weatherById(s.weatherId);
            sb.append(first ? "" : ",").append("{\"g\":").append(q(s.kmaX + ":" + s.kmaY))
                    .append(",\"d\":").append(q(w.windDir)).append(",\"s\":").append(num(w.windSpeed)).append('}');
            first = false;
        }
        return sb.append("]}").toString();
    }

    /** Province table: per pollutant (0 pm10, 1 o3, 2 no2, 3 co, 4 so2, 5 cai, 6 pm25) and province, hour and day means, max, min. */
    String sidoMeasure() {
        int h = hoursAgo(0).get(Calendar.HOUR_OF_DAY);
        int[] readingIndex = {0, 2, 3, 5, 4, 6, 1};
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"sidoms\":[");
        boolean first = true;
        for (int td = 0; td < 7; td++) {
            for (int rd = 0; rd < 17; rd++) {
                double sumHour = 0, sumDay = 0, max = -1, min = Double.MAX_VALUE;
                int n = 0;
                for (Station s : stations) {
                    if (s.region != rd) {
                        continue;
                    }
                    double v = reading(s, h)[readingIndex[td]];
                    sumHour += v;
                    sumDay += mean24(s)[readingIndex[td]];
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                    n++;
                }
                if (n == 0) {
                    continue;
                }
                boolean ppm = td >= 1 && td <= 4;
                double ah = ppm ? round3(sumHour / n) : Math.round(sumHour / n);
                double ad = ppm ? round3(sumDay / n) : Math.round(sumDay / n);
                sb.append(first ? "" : ",").append("{\"td\":").append(td).append(",\"rd\":").append(rd)
                        .append(",\"ah\":").append(num(ah)).append(",\"ad\":").append(num(ad))
                        .append(",\"mx\":").append(num(max)).append(",\"mn\":").append(num(min)).append('}');
                first = false;
            }
        }
        sb.append("],\"sidomsdt\":[{\"dt\":").append(q(fmt(hoursAgo(0), "yyyy-MM-dd HH:00"))).append("}],\"ydst\":[");
        first = true;
        for (Map.Entry<String, Integer> e : yellowDust.entrySet()) {
            sb.append(first ? "" : ",").append("{\"nm\":").append(q(e.getKey())).append(",\"val\":").append(q(num(e.getValue()))).append('}')
                    .append(",{\"nm\":").append(q(e.getKey() + " 24시간")).append(",\"val\":").append(q(num(Math.round(e.getValue() * 0.9)))).append('}');
            first = false;
        }
        return sb.append("],\"ydstdt\":").append(q(fmt(hoursAgo(0), "yyyy-MM-dd HH:00"))).append('}').toString();
    }

    /** Forecast screen: per day (yesterday..day after tomorrow) the 19 regions' pm10, pm25 and o3 (thousandths of ppm). */
    String forecast() {
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"datatime\":").append(q(fmt(now(), "yyyy-MM-dd") + " 05:00")).append(",\"days\":[");
        for (int i = 0; i < fcDays.size(); i++) {
            FcDay d = fcDays.get(i);
            Calendar c = now();
            c.add(Calendar.DAY_OF_MONTH, d.offset);
            StringBuilder p10 = new StringBuilder(), p25 = new StringBuilder(), o3 = new StringBuilder();
            for (int r = 0; r < FC_REGION_CODES.length; r++) {
                double[] m = regionMean(FC_REGION_CODES[r]);
                String sep = r > 0 ? "," : "";
                p10.append(sep).append(Math.round(m[0] * d.pm10));
                p25.append(sep).append(Math.round(m[1] * d.pm25));
                o3.append(sep).append(Math.round(m[2] * d.o3 * 1000.0));
            }
            sb.append(i > 0 ? "," : "").append("{\"date\":").append(q(fmt(c, "yyyy-MM-dd")))
                    .append(",\"pm10\":").append(q(p10.toString())).append(",\"pm25\":").append(q(p25.toString()))
                    .append(",\"o3\":").append(q(o3.toString()))
                    .append(",\"errtext\":\"\",\"errdetail\":\"\",\"tagtext\":").append(q(d.text))
                    .append(",\"tagdetail\":").append(q(fmt(now(), "yyyy-MM-dd") + " 05시 발표")).append('}');
        }
        return sb.append("]}").toString();
    }

    /** Forecast-model screen: per day the issue time and 12 image URLs (modes 0, 6, 1, 1 next; 3 hours each). */
    String forecastModel() {
        String issued = fmt(now(), "yyyy-MM-dd") + " 05시 발표";
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"datatime\":").append(q(fmt(now(), "yyyy-MM-dd") + " 05:00")).append(",\"days\":[");
        for (int day = 0; day < 3; day++) {
            Calendar c = now();
            c.add(Calendar.DAY_OF_MONTH, day);
            String date = fmt(c, "yyyy-MM-dd");
            sb.append(day > 0 ? "," : "").append("{\"date\":").append(q(date)).append(",\"issued\":").append(q(issued)).append(",\"images\":[");
            String[] modes = {"m0", "m6", "m1", "m1n"};
            int n = 0;
            for (String mode : modes) {
                for (int k = 0; k < 3; k++) {
                    sb.append(n++ > 0 ? "," : "").append(q(imageBase + "/img/" + date + "_" + mode + "_" + k + ".png"));
                }
            }
            sb.append("]}");
        }
        return sb.append("]}").toString();
    }

    /** Widget data: the requested stations' current hour in the shape of the "measure" push message. */
    String widget(Map<String, String> form) {
        Calendar c = hoursAgo(0);
        String sd = fmt(c, "yyyy-MM-dd HH");
        StringBuilder sb = new StringBuilder("{\"code\":\"0\",\"md\":\"w\",\"sd\":").append(q(sd)).append(",\"m\":[");
        boolean first = true;
        for (Station s : requested(form.getOrDefault("stations", ""))) {
            double[] r = reading(s, c.get(Calendar.HOUR_OF_DAY));
            sb.append(first ? "" : ",").append("{\"i\":").append(q(Integer.toString(s.id))).append(",\"d\":").append(q(sd))
                    .append(",\"f\":0,\"k\":").append(q(num(r[6]))).append(",\"1\":").append(q(num(r[0])))
                    .append(",\"2\":").append(q(num(r[1]))).append(",\"s\":").append(q(num(r[4])))
                    .append(",\"c\":").append(q(num(r[5]))).append(",\"o\":").append(q(num(r[2])))
                    .append(",\"n\":").append(q(num(r[3]))).append('}');
            first = false;
        }
        return sb.append("]}").toString();
    }

    /** A forecast-model map: the stations' pm10 of that day as coloured dots. */
    void sendImage(HttpExchange ex, String name) throws IOException {
        int offset = 0;
        try {
            java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(name.substring(0, 10));
            Calendar today = now();
            offset = (int) Math.round((date.getTime() - new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .parse(fmt(today, "yyyy-MM-dd")).getTime()) / 86400000.0);
        } catch (Exception ignored) {
        }
        FcDay d = fcDay(offset);
        BufferedImage img = new BufferedImage(200, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8F0F8));
        g.fillRect(0, 0, 200, 240);
        for (Station s : stations) {
            double v = s.pm10 * d.pm10;
            g.setColor(v <= 30 ? new Color(0x3399FF) : v <= 80 ? new Color(0x33CC66) : v <= 150 ? new Color(0xFF9933) : new Color(0xFF3333));
            int x = (int) ((s.lng - 125.5) / 4.5 * 200);
            int y = (int) ((38.7 - s.lat) / 5.5 * 240);
            g.fillOval(x - 6, y - 6, 12, 12);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }
}
