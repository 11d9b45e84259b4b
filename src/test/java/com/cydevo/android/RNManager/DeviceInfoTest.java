/*
 * Robolectric tests of the device-info module's events, the TDProfileType constants and
 * ToastHelper. Each test calls the module as JS would and reads the events the bridge recorded.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.Toast;

import com.cydevo.android.RNActivity;
import com.cydevo.android.StartedApp;
import com.cydevo.android.utils.ToastHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class DeviceInfoTest extends StartedApp {

    @Test
    public void universalIdReachesJsTheSameOnEveryCall() throws Exception {
        RNDeviceInfoManager deviceInfo = module("RNDeviceInfoManager");
        deviceInfo.notificationUniversalIDToRN();
        // The second call must send exactly the same id as the first.
        deviceInfo.notificationUniversalIDToRN();
        List<Map<String, Object>> ids = jsEvents("NotificationRNSaveUniversalID");
        assertFalse(ids.get(0).get("id").toString().isEmpty());
        assertEquals(ids.get(0), ids.get(1));
    }

    @Test
    public void universalIdReachesJsWhileTheActivityIsStillStarting() throws Exception {
        // Swaps in the bridge of an activity that is only created, not yet started, so the event
        // must go out before the activity is fully up.
        bridge = Robolectric.buildActivity(RNActivity.class).create().get().getReactContext();
        this.<RNDeviceInfoManager>module("RNDeviceInfoManager").notificationUniversalIDToRN();
        assertFalse(jsEvent("NotificationRNSaveUniversalID").get("id").toString().isEmpty());
    }

    @Test
    public void universalIdIsTheAndroidIdWhereTheDeviceHasOne() throws Exception {
        // Once ANDROID_ID is set, the id sent must be exactly that value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        this.<RNDeviceInfoManager>module("RNDeviceInfoManager").notificationUniversalIDToRN();
        assertEquals("9774d56d682e549c", jsEvent("NotificationRNSaveUniversalID").get("id"));
    }

    @Test
    public void pushTokenAndChannelReachJs() throws Exception {
        RNDeviceInfoManager deviceInfo = module("RNDeviceInfoManager");
        deviceInfo.notificationPushAPNsTokenToRN();
        // The channel event goes out during the call itself.
        assertEquals("xiyou", jsEvent("NotificationRNSaveAppChannel").get("channel"));
        // The token arrives only after the main looper runs.
        assertTrue("the token comes asynchronously", jsEvents("NotificationRNSaveAPNsToken").isEmpty());
        runLooper(0);
        // A second request once the token exists must repeat the first token.
        deviceInfo.notificationPushAPNsTokenToRN();
        runLooper(0);
        List<Map<String, Object>> tokens = jsEvents("NotificationRNSaveAPNsToken");
        assertFalse(tokens.get(0).get("apnsToken").toString().isEmpty());
        assertEquals("the same install keeps its token", tokens.get(0), tokens.get(1));
    }

    @Test
    public void pushPayloadReachesJs() {
        // Type and value reach JS unchanged, with the value still a JSON string.
        this.<RNDeviceInfoManager>module("RNDeviceInfoManager").sendAPNsObjectToRN("order", "{\"id\":7}");
        assertEquals(jsMap("type", "order", "value", "{\"id\":7}"), jsEvent("NotificationRNSaveAPNsObject"));
    }

    @Test
    public void profileTypeConstantsReachJs() {
        Map<String, Object> constants = bridge.getNativeModule("TDProfileType").getConstants();
        // Seventeen constants in all; four of them are checked by value.
        assertEquals(17, constants.size());
        assertEquals(0, constants.get("ANONYMOUS"));
        assertEquals(6, constants.get("WEIXIN"));
        assertEquals(11, constants.get("TYPE1"));
        assertEquals(20, constants.get("TYPE10"));
    }

    @Test
    public void newestToastReplacesTheLast() {
        ToastHelper.show(activity, "first");
        Toast first = ShadowToast.getLatestToast();
        ToastHelper.show(activity, "second");
        // Showing a new toast cancels the one still on screen.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
