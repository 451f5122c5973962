/*
 * Checks two calls of the React Native bridge module under Robolectric. getPubParams hands a map
 * to its JsAnswer callback, and that map's host and session id must equal what LocalInfo and
 * UserManager report, beside fixed client version and type strings. crashReport must write one
 * error under the RN tag. That error's throwable carries the script message, and the top stack
 * frame of its cause names the reporting page.
 */
package com.hikvision.hikconnect.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.hikvision.hikconnect.reactnative.JsAnswer;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.LocalInfo;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HcReactNativeBaseBizModuleTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Created through JsAnswer.module and called directly by both tests; JUnit builds a new test
     * instance, and so a new module, for each test method.
     */
    private final HcReactNativeBaseBizModule bridge = JsAnswer.module(HcReactNativeBaseBizModule.class);

    @Test
    public void pagesGetTheAppsRequestParameters() {
        JsAnswer params = new JsAnswer();
        bridge.getPubParams(params);
        // The callback's value is read as a ReadableMap; a value of any other type fails here with
        // ClassCastException before any field is compared.
        ReadableMap map = (ReadableMap) params.value;
        assertEquals(LocalInfo.getServerUrl(), map.getString("host"));
        assertEquals(UserManager.getSessionId(), map.getString("sessionId"));
        assertEquals("4.1.0.1", map.getString("clientVersion"));
        assertEquals("3133", map.getString("clientType"));
    }

    @Test
    public void aPagesCrashIsReportedToTheLog() {
        bridge.crashReport("DoorGuard", "1.0", "{}", "undefined is not a function", "at render");
        // get(0) takes the first RN-tagged entry; if crashReport logged nothing under that tag the
        // list is empty and this throws IndexOutOfBoundsException.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("RN").get(0);
        assertEquals(Log.ERROR, report.type);
        assertTrue(report.throwable.getMessage().contains("undefined is not a function"));
        // The first argument, DoorGuard, must come back as the class name of the cause's top stack
        // frame, not just inside the message text.
        assertEquals("DoorGuard", report.throwable.getCause().getStackTrace()[0].getClassName());
    }
}
