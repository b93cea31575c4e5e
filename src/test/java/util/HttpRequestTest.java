/*
 * Each test starts a CaiServer on a free loopback port and builds an HttpRequest whose callback
 * stores the result code and body in fields. It executes the request and polls, idling the main
 * looper, until code leaves -1. Replies are parsed with org.json and checked against what the
 * server computes.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cai.server.CaiServer;

/**
 * HttpRequest posts its form to the stand-in server (started here on a free loopback port) and
 * hands the reply to its callback on the main thread; the replies are parsed as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestTest {
    CaiServer server;
    Context context;
    /**
     * -1 means no callback yet. run polls on it, so it must be reset before a second request in
     * the same test.
     */
    int code = -1;
    String body;

    @Before
    public void setUp() throws Exception {
        server = CaiServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The request completes off the main thread and its callback is run through the main looper.
     * The loop ends once the callback sets code, or after 60 seconds.
     */
    void run(HttpRequest request) throws Exception {
        request.execute(null);
        long end = System.currentTimeMillis() + 60000;
        while (code == -1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    HttpRequest request(String path) {
        return new HttpRequest(context, server.baseUrl() + path, (c, b) -> {
            code = c;
            body = b;
        });
    }

    @Test
    public void get104ReplyIsComputedForTheStationsSent() throws Exception {
        HttpRequest request = request("/get104.php");
        // The server in this test only checks that enc is present and not empty. The request
        // fields it records are later read back, such as uuid.
        request.addParam("enc", DateUtils.encrypt("111123", "YOUR_API_KEY"));
        request.addParam("uuid", "u-1");
        request.addParam("stations", "111123,111121");
        request.addParam("ydst", "서울");
        run(request);

        assertEquals(0, code);
        JSONObject reply = new JSONObject(body);
        assertEquals(0, Integer.parseInt(reply.getString("code")));
        // The first listed station, 111123, is taken as best even though two stations are sent.
        assertEquals(111123, reply.getInt("stIdBest"));
        assertEquals(111123, reply.getInt("pm10ValSt"));
        JSONArray acc = reply.getJSONArray("acc");
        // 24 hourly entries, newest first: entry 0 holds the current hour, which matches the
        // current values below.
        assertEquals(24, acc.length());
        // the newest hour's readings are the current values
        assertEquals(acc.getJSONObject(0).getDouble("1"), Double.parseDouble(reply.getString("pm10Val")), 0.0);
        assertEquals(acc.getJSONObject(0).getDouble("kh"), Double.parseDouble(reply.getString("caiVal")), 0.0);
        assertEquals("서울", reply.getString("ydststnm"));
        // dataTime uses the "yyyy-MM-dd HH:mm" pattern, which is 16 characters.
        assertEquals(16, reply.getString("dataTime").length());
        assertEquals("u-1", server.requests.get(0).get("uuid"));
    }

    @Test
    public void missingEncAndNoServerGiveErrors() throws Exception {
        HttpRequest request = request("/get104_forecast.php");
        // An empty enc makes the server reply {"code":"1"}, while the callback code is still 0.
        // The transport result and the reply's own code are separate.
        request.addParam("enc", "");
        run(request);
        assertEquals(0, code);
        assertEquals("1", new JSONObject(body).getString("code"));

        int port;
        // The socket is bound to a free port and closed before use, so connecting to that port is
        // expected to be refused. The callback then reports 12.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        code = -1;
        HttpRequest refused = new HttpRequest(context, "http://127.0.0.1:" + port + "/get104.php", (c, b) -> code = c);
        refused.addParam("enc", "x");
        run(refused);
        assertEquals(12, code);
    }
}
