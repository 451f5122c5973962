/*
 * Checks that DoorGuardReactService, reached through ARouter, forwards captureComplete(1) to
 * JavaScript as a "captureComplete" event whose map carries code 1. The React context is created
 * first so there is a current context to record the call.
 */
package com.hikvision.hikconnect.reactnative.arouter;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.videogo.arouter.reactnative.DoorGuardReactService;
import com.videogo.ezhybridnativesdk.EZReactContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorGuardReactServiceImplTest {

    @Test
    public void theDoorPageHearsHowTheCaptureEnded() {
        ReactInstanceManager host = EZReactContextManager.getReactNativeHost().getReactInstanceManager();
        host.createReactContextInBackground();
        ARouter.getInstance().navigation(DoorGuardReactService.class).captureComplete(1);
        // Index 0 only works if the event is the first JavaScript call this context recorded.
        ReactContext.JSCall call = host.getCurrentReactContext().getJSCalls().get(0);
        assertEquals("captureComplete", call.args[0]);
        assertEquals(1, ((ReadableMap) call.args[1]).getInt("code"));
    }
}
