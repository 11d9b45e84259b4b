/*
 * Checks that starting the app gives MainApplication and an RNActivity that its bridge reports as
 * the current activity. It also checks that each listed native module is registered under the name
 * it reports, and that RNPayManager is the instance the package keeps.
 */
package com.cydevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends StartedApp {

    @Test
    public void startRegistersEveryModuleUnderItsName() {
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(activity, bridge.getCurrentActivity());
        for (String name : new String[]{"RNDeviceInfoManager", "RNMobVerifyManager", "RNPayManager",
                "RNShareManager", "RNVideoADManager", "TDProfileType", "RNAuthorizeManager"}) {
            assertNotNull(name, bridge.getNativeModule(name));
            assertEquals(name, bridge.getNativeModule(name).getName());
        }
        // assertSame requires the very same object, not an equal copy, so the payManager field and
        // the bridge lookup reach one instance.
        assertSame(MainApplication.getMyReactNativePackage().payManager, bridge.getNativeModule("RNPayManager"));
    }
}
