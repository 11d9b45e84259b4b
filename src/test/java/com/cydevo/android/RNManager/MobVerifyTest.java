/*
 * Robolectric tests of one-tap phone-number login through RNMobVerifyManager. Before each test,
 * the shadow TelephonyManager reports a ready SIM from the operator "CMCC". The tests open the
 * verify page from JS parameters, click its views, and check both the events JS receives and
 * whether the page finishes. The parameters are "1"/"0" flags: isLogin chooses between the login
 * and bind pages, while wxLogin, qqLogin and hiddenOther switch single options on or off.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.cydevo.android.R;
import com.cydevo.android.StartedApp;
import com.mob.secverify.OAuthPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class MobVerifyTest extends StartedApp {

    private RNMobVerifyManager verifyManager;

    @Before
    public void readySim() {
        verifyManager = module("RNMobVerifyManager");
        // Runs before each test, so every test starts with a ready SIM unless it sets another
        // state itself.
        setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("CMCC");
    }

    /**
     * Static so that both the setup and the tests that take the SIM away share it.
     */
    private static void setSimState(int state) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(state);
    }

    private Activity openPage(Object... params) throws Exception {
        verifyManager.notificationShowMobVerify(jsMap(params));
        // The page is built from the intent the module started, as Android would launch it.
        return Robolectric.buildActivity(OAuthPageActivity.class, startedActivity()).setup().get();
    }

    @Test
    public void preVerifyTellsJsWhetherTheSimIsReady() throws Exception {
        // Each preverify answer arrives only after the looper runs: a ready SIM gives "1" and an
        // absent SIM gives "0".
        verifyManager.notificationPreMobVerify();
        runLooper(0);
        setSimState(TelephonyManager.SIM_STATE_ABSENT);
        verifyManager.notificationPreMobVerify();
        runLooper(0);
        List<Map<String, Object>> results = jsEvents("NotificationRNPreVerifyResult");
        assertEquals(jsMap("succeed", "1"), results.get(0));
        assertEquals(jsMap("succeed", "0"), results.get(1));
    }

    @Test
    public void loginPageSendsItsButtonsAndTheLoginToJs() throws Exception {
        // Login page with QQ requested. The first custom button sends type "wx" and the second
        // sends "qq", both with screen "login".
        Activity page = openPage("isLogin", "1", "qqLogin", "1");
        assertNotNull(viewWithText(page, "其他方式登录"));
        page.findViewById(R.id.customized_btn_id_1).performClick();
        page.findViewById(R.id.customized_btn_id_2).performClick();
        List<Map<String, Object>> logins = jsEvents("NotificationRNAuthorizeLogin");
        assertEquals(jsMap("type", "wx", "screen", "login"), logins.get(0));
        assertEquals(jsMap("type", "qq", "screen", "login"), logins.get(1));

        // One-tap login sends the operator and both tokens, and the page finishes by itself.
        viewWithText(page, "本机号码一键登录").performClick();
        Map<String, Object> result = jsEvent("NotificationRNVerifyResult");
        assertEquals("CMCC", result.get("operatorType"));
        assertFalse(result.get("token").toString().isEmpty());
        assertFalse(result.get("operatorToken").toString().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchAccountAndBackReachJsAndJsClosesThePage() throws Exception {
        Activity page = openPage("isLogin", "1");
        // "Other number" closes the page and sends code 80201. Back sends 170602 but leaves the
        // page open.
        viewWithText(page, "其他号码登录").performClick();
        assertTrue(page.isFinishing());
        page = openPage("isLogin", "1");
        page.onBackPressed();
        List<Map<String, Object>> results = jsEvents("NotificationRNVerifyResult");
        assertEquals("80201", results.get(0).get("code"));
        assertEquals("170602", results.get(1).get("code"));
        assertFalse(page.isFinishing());

        // The page left open after back closes only when JS asks for it.
        verifyManager.notificationCloseMobVerify();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindPageAndHiddenOptionsLeaveTheirViewsOut() throws Exception {
        // With isLogin "0", the bind page shows no "other way" text and no WeChat or QQ button,
        // even though qqLogin is "1".
        Activity bind = openPage("isLogin", "0", "qqLogin", "1");
        assertNotNull(viewWithText(bind, "本机号码一键绑定"));
        assertNull(viewWithText(bind, "其他方式登录"));
        assertNull(bind.findViewById(R.id.customized_btn_id_1));
        assertNull(bind.findViewById(R.id.customized_btn_id_2));

        // wxLogin "0" drops WeChat, QQ is missing because qqLogin was not given, and hiddenOther
        // "1" drops the "other number" option.
        Activity login = openPage("isLogin", "1", "wxLogin", "0", "hiddenOther", "1");
        assertNotNull(viewWithText(login, "其他方式登录"));
        assertNull(login.findViewById(R.id.customized_btn_id_1));
        assertNull("QQ is shown only when asked for", login.findViewById(R.id.customized_btn_id_2));
        assertNull(viewWithText(login, "其他号码登录"));
    }

    @Test
    public void verifyWithoutSimSendsTheFailureToJs() throws Exception {
        setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Without a SIM, no page is started and JS gets code 1001 with a message.
        verifyManager.notificationShowMobVerify(jsMap("isLogin", "1"));
        runLooper(0);
        assertNull(startedActivity());
        Map<String, Object> result = jsEvent("NotificationRNVerifyResult");
        assertEquals("1001", result.get("code"));
        assertTrue(result.get("message").toString().startsWith("SIM card not ready"));
    }
}
