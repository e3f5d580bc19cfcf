/*
 * Starts a loopback HTTP server that answers each request path with a canned body and records
 * every raw query, then checks what a CloudListener receives: the parsed result, the status code
 * and whether the call came on the main looper. Callbacks are stored by hear(), and next() drains
 * them one at a time by running the main looper and polling. The queries list is checked
 * afterwards for the sign and token parameters, in the order the requests were made.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;
import com.baidu.platform.comjni.map.cloud.a;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J27: the Baidu cloud client sends its three requests over HTTP GET and hands the parsed answers to the listener. */
@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {
    /**
     * A fresh server per test, started in startServer on a free loopback port and stopped in
     * stopServer.
     */
    private HttpServer server;
    private String base;
    /** What the server answers per path, and the queries it got. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Raw query strings in arrival order; the handler adds to it under the list's own lock.
     */
    private final List<String> queries = new ArrayList<>();
    /** What the listener got: kind, result, status, whether on the main thread. */
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * How many entries of heard next() has already returned; read and written only under the test
     * instance's lock, the same one hear() holds.
     */
    private int taken;

    /**
     * Each callback tags its result with a kind, so next() callers can check which callback fired.
     */
    private final CloudListener listener = new CloudListener() {
        @Override
        public void onGetSearchResult(CloudSearchResult result, int status) {
            hear("search", result, status);
        }

        @Override
        public void onGetDetailSearchResult(DetailSearchResult result, int status) {
            hear("detail", result, status);
        }

        @Override
        public void onGetCloudRgcResult(CloudRgcResult result, int status) {
            hear("rgc", result, status);
        }
    };

    /**
     * Synchronized because callbacks may run on another thread than the polling loop;
     * Looper.myLooper() is null on a thread without a looper, which records false.
     */
    private synchronized void hear(String kind, Object result, int status) {
        heard.add(new Object[] {kind, result, status, Looper.myLooper() == Looper.getMainLooper()});
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getRawQuery());
            }
            // The path picks the body; a path with no entry in answers gets null here, so every
            // path a test requests through this server must be put in answers first.
            byte[] body = answers.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count: each Chinese character
            // in the bodies takes 3 bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void searchDetailAndReverseGeocodeReachTheListenerOnTheMainThread() {
        // total is 2 while contents holds one item, so total must come from the field rather than
        // a count; location is [longitude, latitude], and the extra "gate" field is expected under
        // extras.
        answers.put("/search", "{\"status\":0,\"message\":\"ok\",\"total\":2,\"size\":1,\"contents\":"
                + "[{\"uid\":\"u1\",\"title\":\"一号厂区\",\"address\":\"工业路1号\",\"location\":[113.95,22.54],\"gate\":\"东门\"}]}");
        answers.put("/detail", "{\"status\":0,\"message\":\"ok\",\"contents\":"
                + "[{\"uid\":\"u1\",\"title\":\"一号厂区\",\"address\":\"工业路1号\",\"location\":[113.95,22.54]}]}");
        answers.put("/rgc", "{\"status\":0,\"message\":\"ok\",\"result\":{\"formatted_address\":\"广东省深圳市南山区工业路1号\","
                + "\"address_component\":{\"province\":\"广东省\",\"city\":\"深圳市\",\"district\":\"南山区\","
                + "\"street\":\"工业路\",\"street_number\":\"1号\"}}}");
        a client = new a();
        client.a(listener);

        assertTrue(client.a(base + "/search?q=%E5%8E%82&region=131"));
        Object[] search = next();
        assertEquals("search", search[0]);
        assertEquals(0, search[2]);
        assertEquals("the listener gets the answer on the main thread", true, search[3]);
        CloudSearchResult found = (CloudSearchResult) search[1];
        assertEquals(2, found.total);
        assertEquals(1, found.poiList.size());
        assertEquals("一号厂区", found.poiList.get(0).title);
        assertEquals(22.54, found.poiList.get(0).latitude, 1e-9);
        assertEquals(113.95, found.poiList.get(0).longitude, 1e-9);
        assertEquals("东门", found.poiList.get(0).extras.get("gate"));

        assertTrue(client.b(base + "/detail?uid=u1"));
        Object[] detail = next();
        assertEquals("detail", detail[0]);
        assertEquals(0, detail[2]);
        assertEquals(true, detail[3]);
        assertEquals("工业路1号", ((DetailSearchResult) detail[1]).poiInfo.address);

        assertTrue(client.c(base + "/rgc?location=22.54,113.95"));
        Object[] rgc = next();
        assertEquals("rgc", rgc[0]);
        assertEquals(0, rgc[2]);
        assertEquals(true, rgc[3]);
        CloudRgcResult place = (CloudRgcResult) rgc[1];
        assertEquals("广东省深圳市南山区工业路1号", place.formattedAddress);
        assertEquals("南山区", place.addressCompents.district);
        assertEquals("1号", place.addressCompents.streetNumber);

        // Each request carries the device info and a sign over the query before it; only reverse geocoding the token.
        for (int i = 0; i < 3; i++) {
            String query = queries.get(i);
            // For "q=x&os=android&sign=abc" the signed part is "q=x&os=android"; the sign has to
            // follow every field it covers.
            String signed = query.substring(0, query.indexOf("&sign="));
            assertEquals(AppMD5.getSignMD5String(signed), Uri.parse("http://h/?" + query).getQueryParameter("sign"));
            assertTrue(query.contains("&os=android"));
            assertEquals(i == 2, Uri.parse("http://h/?" + query).getQueryParameter("token") != null);
        }
    }

    @Test
    public void failuresReachTheListenerOnTheMainThread() throws Exception {
        a client = new a();
        client.a(listener);

        // A refused connection: a network failure, -3, with an empty result.
        int closedPort;
        // Binding port 0 and closing the socket again leaves a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertTrue(client.a("http://127.0.0.1:" + closedPort + "/search?q=x"));
        Object[] refused = next();
        assertEquals("search", refused[0]);
        assertEquals(-3, refused[2]);
        assertEquals("the failure reaches the listener on the main thread", true, refused[3]);
        assertEquals(0, ((CloudSearchResult) refused[1]).poiList.size());

        // An answer that isn't JSON: an other failure, 1.
        answers.put("/detail", "<html>502 Bad Gateway</html>");
        assertTrue(client.b(base + "/detail?uid=u1"));
        Object[] garbled = next();
        assertEquals("detail", garbled[0]);
        assertEquals(1, garbled[2]);
        assertEquals(true, garbled[3]);
        assertNull(((DetailSearchResult) garbled[1]).poiInfo);
    }

    /** Runs the main looper until the listener has heard once more, and returns that. */
    private Object[] next() {
        // Wall-clock deadline of 15 s, since the request runs in the background.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Callbacks posted to the main looper run only when the test idles it, so without this
            // step nothing would ever be heard.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                if (heard.size() > taken) {
                    // Exactly one new entry is allowed; a second callback for the same request
                    // fails here.
                    assertEquals("one answer per request", taken + 1, heard.size());
                    Object[] last = heard.get(taken++);
                    assertNotNull(last[1]);
                    return last;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the listener heard nothing");
            }
            try {
                // Short sleep between polls gives the background request time to finish.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
