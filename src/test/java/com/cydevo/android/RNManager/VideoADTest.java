/*
 * Tests MainApplication.loadConfig and RNVideoADManager's reward video ads. serverLines serves a
 * config on loopback and hands loadConfig two lines; the first points at a path the server has no
 * handler for, so the app must move on to the second. The slot ids from that config land in
 * SPHelper, where the ad calls read them and report to JS as events on the bridge. The last test
 * skips loadConfig to see the errors when no ids are stored. After each test the server is
 * stopped.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydevo.android.MainApplication;
import com.cydevo.android.StartedApp;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.SPHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class VideoADTest extends StartedApp {

    private HttpServer server;
    private String query;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the start config on the loopback address; returns a dead line and then that server's line. */
    private String[] serverLines() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/android.php", exchange -> {
            // Keeps the query the app sent so the first test can assert it.
            query = exchange.getRequestURI().getQuery();
            // The "data" field holds a JSON string rather than an object, so the app has to parse
            // twice to reach csj_slotid 945 and gdt_slotid 801.
            byte[] body = "{\"data\":\"{\\\"csj_slotid\\\":\\\"945\\\",\\\"gdt_slotid\\\":\\\"801\\\"}\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String line = "http://127.0.0.1:" + server.getAddress().getPort();
        // Order matters: the dead line comes first at index 0 and the live one at index 1.
        return new String[]{line + "/gone", line};
    }

    private void loadConfig() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).loadConfig(serverLines());
    }

    @Test
    public void configFromTheNextLineWhenOneFailsStoresTheSlotIds() throws Exception {
        loadConfig();
        SPHelper sp = SPHelper.getInstance(activity);
        assertEquals("945 801", sp.getString(Key.CSJ_AD_SLOTID) + " " + sp.getString(Key.GDT_AD_SLOTID));
        // Index 1 is the line that answered, after the one at index 0 failed.
        assertEquals(1, sp.getInt(Key.DOMAIN_INDEX));
        assertEquals("bid=com.cydevo.android&version=1.0&channel=xiyou", query);
    }

    @Test
    public void csjVideoAdWithTheStoredSlotIdReachesJs() throws Exception {
        loadConfig();
        this.<RNVideoADManager>module("RNVideoADManager").notificationShowCsjVideoADToRN(jsMap("userId", "u1"));
        runLooper(0);
        // jsEvent fails unless the event arrived exactly once, so each of Show and Close fired
        // once with type "csj".
        assertEquals(jsMap("type", "csj"), jsEvent("NotificationRNVideoADShow"));
        assertEquals(jsMap("type", "csj"), jsEvent("NotificationRNVideoADClose"));
        assertTrue(jsEvents("NotificationRNVideoADError").isEmpty());
    }

    @Test
    public void gdtVideoAdWithTheStoredSlotIdReachesJs() throws Exception {
        loadConfig();
        this.<RNVideoADManager>module("RNVideoADManager").notificationShowGdtVideoADToRN(jsMap());
        for (String name : Arrays.asList("NotificationRNVideoADShow", "NotificationRNVideoADSucceed", "NotificationRNVideoADClose")) {
            // The event name is the assertion message, so a failure names the event that was
            // missing or repeated.
            assertEquals(name, jsMap("type", "gdt"), jsEvent(name));
        }
    }

    @Test
    public void adsWithoutStoredSlotIdsSendTheirErrors() throws Exception {
        // Without loadConfig, SPHelper holds no slot ids, so both ads fail to load.
        RNVideoADManager videoADManager = module("RNVideoADManager");
        videoADManager.notificationShowCsjVideoADToRN(jsMap("userId", "u1"));
        videoADManager.notificationShowGdtVideoADToRN(jsMap());
        // Events are listed in arrival order, which puts the csj error before the gdt one,
        // matching the call order.
        Map<String, Object> csj = jsEvents("NotificationRNVideoADError").get(0);
        Map<String, Object> gdt = jsEvents("NotificationRNVideoADError").get(1);
        assertEquals("csj gdt", csj.get("type") + " " + gdt.get("type"));
        assertTrue(csj.containsKey("msg") && csj.containsKey("code") && gdt.containsKey("msg") && gdt.containsKey("code"));
        assertTrue(jsEvents("NotificationRNVideoADShow").isEmpty());
    }
}
