/*
 * Tests RNShareManager's WeChat and QQ shares end to end: each test calls pushToWeChatShare or
 * pushToQQShare with a map shaped like one from JS, runs the main looper, then reads the intent
 * the app handed to another activity. Before each test a WeChat package is installed and a 60×40
 * PNG is built; every test shares that PNG or compares against it. WeChat requests are rebuilt
 * from the intent extras into a SendMessageToWX.Req, while QQ requests are checked as raw bundle
 * keys. The mini program share fetches its HD image from a loopback HTTP server, so no outside
 * network is involved.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.cydevo.android.StartedApp;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShareTest extends StartedApp {

    private RNShareManager shareManager;
    private byte[] image;

    @Before
    public void makeImage() throws Exception {
        // Gives the OpenSDK a WeChat package carrying the certificate it checks, so the WeChat
        // shares below have a target app.
        installWeChat();
        shareManager = module("RNShareManager");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so these bytes can be compared byte for byte after the share. A 60×40
        // source also shows that the thumbnail asserted later is forced to a 150×150 square rather
        // than scaled with its aspect ratio kept.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        image = png.toByteArray();
    }

    /** The request that the app handed to WeChat, once the main thread has run. */
    private SendMessageToWX.Req sentToWeChat() {
        // A zero idle runs only tasks already due, which lets a share posted to the main thread
        // reach startActivity before the intent is read.
        runLooper(0);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(startedActivity().getExtras());
        return req;
    }

    @Test
    public void weChatImageShareSendsTheImageWithA150Thumbnail() throws Exception {
        shareManager.pushToWeChatShare(jsMap("appid", "wx1", "type", "1", "isImage", true,
                "img", Base64.encodeToString(image, Base64.DEFAULT)));
        SendMessageToWX.Req req = sentToWeChat();
        // Type "1" picks the chat session scene, and type "2" in the next test picks the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertArrayEquals(image, ((WXImageObject) req.message.mediaObject).imageData);
        // The thumbnail is decoded back to a bitmap to check its size: the 60×40 image comes out
        // as 150×150.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }

    @Test
    public void weChatWebPageAndMiniProgramShares() throws Exception {
        shareManager.pushToWeChatShare(jsMap("appid", "wx1", "type", "2", "isImage", false, "isMiniProgram", false,
                "url", "https://site.example/a", "title", "T", "description", "D"));
        SendMessageToWX.Req page = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertEquals("https://site.example/a", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        // The title is "D", not "T": the timeline share puts the description where the title goes.
        assertEquals("the timeline shows the description as title", "D", page.message.title);

        // Port 0 lets the system choose a free port, and binding to loopback keeps the server
        // local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hd.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        try {
            shareManager.pushToWeChatShare(jsMap("appid", "wx1", "type", "1", "isImage", false, "isMiniProgram", true,
                    "url", "https://site.example/b", "title", "T", "description", "D", "id", "gh_1", "path", "pages/a",
                    "miniProgramType", 2.0, "hdimg", "http://127.0.0.1:" + server.getAddress().getPort() + "/hd.png"));
        } finally {
            // The server stops as soon as pushToWeChatShare returns, so the HD image has to have
            // been fetched by then for the thumbnail check to pass.
            server.stop(0);
        }
        SendMessageToWX.Req mini = sentToWeChat();
        WXMiniProgramObject program = (WXMiniProgramObject) mini.message.mediaObject;
        assertEquals(SendMessageToWX.Req.WXSceneSession, mini.scene);
        // Traced from the map: "gh_1" gains "@app", "pages/a" gains ".html", and the JS number 2.0
        // arrives as the int 2.
        assertEquals("as the SDK hands them over", "gh_1@app pages/a.html 2 T", program.userName + " " + program.path + " " + program.miniprogramType + " " + mini.message.title);
        // Unlike the image share, the mini program's thumbnail is the downloaded HD image byte for
        // byte, not a resized copy.
        assertArrayEquals(image, mini.message.thumbData);
    }

    @Test
    public void qqImageShareWritesTheImageAndHandsItToQQ() throws Exception {
        shareManager.pushToQQShare(jsMap("appid", "1101", "type", "1", "isImage", true,
                "img", Base64.encodeToString(image, Base64.DEFAULT)));
        runLooper(0);
        Intent toQQ = startedActivity();
        assertEquals("com.tencent.mobileqq", toQQ.getPackage());
        Bundle share = toQQ.getExtras();
        // An image share sends req_type 5 and cflag 2, while the link share in the next test sends
        // 1 and 1. appName is not in the JS map, so the app supplies it.
        assertEquals(5, share.getInt("req_type"));
        assertEquals(2, share.getInt("cflag"));
        assertEquals("Cydevo", share.getString("appName"));
        // Only a file path crosses to QQ, so reading that file back proves the Base64 image was
        // decoded and written intact.
        String path = share.getString("imageLocalUrl");
        assertEquals(true, path.endsWith("/Screenshots/shareImage.png"));
        assertArrayEquals(image, Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void qqLinkShareCarriesTheLink() throws Exception {
        shareManager.pushToQQShare(jsMap("appid", "1101", "type", "2", "isImage", false,
                "img", Base64.encodeToString(image, Base64.DEFAULT), "url", "https://site.example/a", "title", "T", "description", "D"));
        runLooper(0);
        Bundle share = startedActivity().getExtras();
        assertEquals(1, share.getInt("req_type"));
        assertEquals(1, share.getInt("cflag"));
        assertEquals("T D https://site.example/a", share.getString("title") + " " + share.getString("summary") + " " + share.getString("targetUrl"));
        // getNextStartedActivity removes the intent it returns, so null here shows that the link
        // share started exactly one activity.
        assertNull(startedActivity());
    }
}
