/*
 * React Native module that shares content from JavaScript to WeChat or QQ. pushToWeChatShare turns
 * the incoming map into an image, mini program or webpage message and sends it through the static
 * api field. pushToQQShare fills a Bundle, writes the Base64 image to a fixed PNG via
 * GenerateImage, and calls shareToQQ. In both methods the map is parsed and any file or network
 * work runs on the calling thread, and only the final SDK call is posted to the main looper.
 * getFileStream supplies the mini program thumbnail by HTTP, and deleteShareImage can remove a
 * file such as the one GenerateImage returns.
 */
package com.cydevo.android.RNManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.cydevo.android.R;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class RNShareManager extends ReactContextBaseJavaModule {
    /**
     * Replaced on every pushToWeChatShare call. The posted runnable reads this field when it runs,
     * not when it is posted, so it uses whichever instance was stored last.
     */
    public static IWXAPI api;

    public RNShareManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The map must hold appid, the share type and the image flag. A missing entry fails on
     * toString or on unboxing, and the exception reaches the bridge through the throws clause. A
     * type of "1" sends to a chat; any other value sends to the timeline.
     */
    @ReactMethod
    /**
     * @param map
     * @apiNote type : 1.朋友  2.朋友圈
     */
    public void pushToWeChatShare(ReadableMap map) throws Exception {
        HashMap<String, Object> pramsMap = map.toHashMap();
        byte[] bytes = null;
        if (pramsMap.get(Key.SHARE_IMG_DATA) != null) {
            // Decoded only when the entry is present. The bytes are used only in the image branch
            // below.
            bytes = Base64Utils.decode(pramsMap.get(Key.SHARE_IMG_DATA).toString());
        }
        Activity activity = getReactApplicationContext().getCurrentActivity();
        String appid = pramsMap.get("appid").toString();
        api = WXAPIFactory.createWXAPI(activity, appid, false);
        api.registerApp(appid);
        Log.e("_______", "开始微信分享");
        String type = pramsMap.get(Key.SHARE_TYPE).toString();
        boolean isImage = (Boolean) pramsMap.get(Key.SHARE_IS_IMAGE);
        WXMediaMessage msg;
        if (isImage) {
            WXImageObject imgObj = new WXImageObject(bytes);
            msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // The full image is decoded, then forced to 150x150 as a thumbnail. Non-square images
            // are stretched, not cropped.
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            msg.thumbData = Base64Utils.bmpToByteArray(thumbBmp, true);
        } else {
            String url = pramsMap.get(Key.SHARE_URL).toString();
            String title = pramsMap.get(Key.SHARE_TITLE).toString();
            String description = pramsMap.get(Key.SHARE_DESCRIPTION).toString();
            boolean isMiniProgram = (Boolean) pramsMap.get(Key.SHARE_IS_MINIPROGRAM);
            if (isMiniProgram) {
                String miniProgramId = pramsMap.get(Key.SHARE_MINIPROGRAM_USERNAME).toString();
                String path = pramsMap.get(Key.SHARE_MINIPROGRAM_PATH).toString();
                // JavaScript numbers reach toHashMap as Double, so the value is parsed from its
                // string and truncated. For example, 2 arrives as 2.0, gives "2.0", then 2.0, then
                // 2.
                int miniProgramType = (int) Double.parseDouble(pramsMap.get(Key.SHARE_MINIPROGRAM_TYPE).toString());
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = url;
                miniProgramObj.userName = miniProgramId;
                miniProgramObj.path = path;
                miniProgramObj.miniprogramType = miniProgramType;
                msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;
                // Downloads the thumbnail synchronously on this thread. A failed or non-200 fetch
                // yields an empty array rather than null.
                msg.thumbData = getFileStream(pramsMap.get(Key.SHARE_MINIPROGRAM_HDIMG).toString());
            } else {
                WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = url;
                msg = new WXMediaMessage(webpageObj);
                // With the same map, type "1" shows the title, while any other type shows the
                // description in the title slot.
                msg.title = type.equals("1") ? title : description;
                msg.description = description;
                msg.thumbData = null;
            }
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // sendReq is posted to the main thread, so this method returns before the request is sent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                api.sendReq(req);
            }
        });
    }

    /**
     * Reads the whole response body into memory. Only a connect timeout is set, so reads use the
     * connection's default. On a non-200 answer it returns nothing; on IOException whatever was
     * read before the failure, possibly empty.
     */
    public static byte[] getFileStream(String path) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            URL imgUrl = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            // getResponseCode sends the request. Any status other than 200 returns the still-empty
            // buffer.
            if (connection.getResponseCode() != 200) {
                return byteOutputStream.toByteArray();
            }
            InputStream is = connection.getInputStream();
            try {
                // Copies in chunks of up to 1024 bytes until read returns -1.
                while ((len = is.read(buffer)) != -1) {
                    byteOutputStream.write(buffer, 0, len);
                }
            } finally {
                // The stream closes even if a read throws. The IOException is then caught below,
                // so partial data is still returned.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteOutputStream.toByteArray();
    }

    /**
     * The image data entry is required in every QQ share, including webpage shares, because it is
     * read with toString and written to a file. The map also needs appid, type and the image flag,
     * as in the WeChat path.
     */
    @ReactMethod
    /**
     * @param map
     * @apiNote type : 1.QQ好友  2.QQ空间
     */
    public void pushToQQShare(ReadableMap map) throws Exception {
        Log.e("_______", "开始QQ分享");
        HashMap<String, Object> pramsMap = map.toHashMap();
        Base64Utils.decode(pramsMap.get(Key.SHARE_IMG_DATA).toString());
        Context context = getReactApplicationContext().getCurrentActivity();
        Tencent mTencent = Tencent.createInstance(pramsMap.get("appid").toString(), context);
        final String type = pramsMap.get(Key.SHARE_TYPE).toString();
        boolean isImage = (Boolean) pramsMap.get(Key.SHARE_IS_IMAGE);
        final Bundle shareParams = new Bundle();
        // The image branch sets only the request type. Both branches take imageLocalUrl from the
        // file written below.
        if (isImage) {
            shareParams.putInt("req_type", 5);
        } else {
            String url = pramsMap.get(Key.SHARE_URL).toString();
            String title = pramsMap.get(Key.SHARE_TITLE).toString();
            String description = pramsMap.get(Key.SHARE_DESCRIPTION).toString();
            shareParams.putInt("req_type", 1);
            shareParams.putString("title", title);
            shareParams.putString("summary", description);
            shareParams.putString("targetUrl", url);
        }
        // Returns the written file path, or "" when writing fails, so the share may go out with an
        // empty local image path.
        String url = GenerateImage(getReactApplicationContext(), pramsMap.get(Key.SHARE_IMG_DATA).toString());
        shareParams.putString("imageLocalUrl", url);
        shareParams.putString("appName", context.getString(R.string.app_name));
        // 2 hides the Qzone entry, 1 opens Qzone automatically
        shareParams.putInt("cflag", type.equals("1") ? 2 : 1);

        // The activity is looked up again when the runnable runs, not reused from the context read
        // above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(getReactApplicationContext().getCurrentActivity(), shareParams, null);
            }
        });
    }

    /**
     * Does nothing when the file is absent. The result of delete is ignored.
     */
    public static void deleteShareImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Always writes to Pictures/Screenshots/shareImage.png in public external storage, so each
     * call overwrites the previous share image. Returns that path on success, or "" for null input
     * or any exception.
     */
    public static String GenerateImage(Context appContext, String imgStr) {
        if (imgStr == null) {
            return "";
        }
        try {
            byte[] b = Base64Utils.decode(imgStr);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {
                    b[i] += 256;
                }
            }
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/";
            File filedir = new File(filePath);
            // Creates missing parent folders. Their absence makes the file creation below fail,
            // which ends in the catch and returns "".
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            filePath = filePath + "shareImage.png";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates the existing file, so no bytes remain from a longer
            // earlier image.
            OutputStream out = new FileOutputStream(filePath);
            try {
                out.write(b);
                out.flush();
            } finally {
                out.close();
            }
            return filePath;
        } catch (Exception e) {
            Log.e("_______", e.getMessage());
            return "";
        }
    }

    /**
     * JavaScript reaches this module under this name.
     */
    @Override
    public String getName() {
        return "RNShareManager";
    }
}
