/*
 * Exercises the Evbeza panel bridge module the way a hybrid page would, against a relay started on
 * the CloudStub session that the rule provides. setUp publishes the relay URL, resumes the React
 * host with an activity, and then fetches the module from the host's current context. Each
 * asynchronous bridge call gets its own JsAnswer, and the test blocks in CloudStub.idleUntil until
 * that answer settles. The tests cover three cases: the normal connect, arm, disarm, log and close
 * sequence; a closed connection whose late events must not disturb a fresh one; and a rejected
 * panel password.
 */
package com.hikvision.hikconnect.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evbeza.homecontrol.libhomecontrol.HomeControl;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.pre.CloudStub;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.EvbezaRelay;
import unnamed.HomeControlClient;
import unnamed.PyroClientManager;

@RunWith(RobolectricTestRunner.class)
public class HcEvbezaBizModuleTest {

    private static final String PANEL = "P00000006";

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    private ReactContext context;
    private HcEvbezaBizModule bridge;

    @Before
    public void setUp() throws Exception {
        // Starts a relay over this test's cloud server and stores its URL in the "evbeza.relay"
        // system property. This is done before the host is resumed and the module is looked up.
        System.setProperty("evbeza.relay", EvbezaRelay.start(cloud.server()).getUrl());
        ReactInstanceManager host = EZReactContextManager.getReactNativeHost().getReactInstanceManager();
        // The context and module are read only after the host has been resumed with a fully
        // created activity.
        host.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        context = host.getCurrentReactContext();
        // Taken from the context, as JavaScript reaches it, so the tests drive the same instance
        // the host built from its packages.
        bridge = context.getNativeModule(HcEvbezaBizModule.class);
    }

    @Test
    public void connectsArmsAndTellsThePage() throws Exception {
        JsAnswer connected = new JsAnswer();
        // "panel1234" is the password this panel accepts; the third test shows "wrong" being
        // rejected. The null argument and false are passed as they stand.
        bridge.connect(PANEL, "1234", "panel1234", false, null, connected);
        CloudStub.idleUntil(connected::isSettled);
        // The resolved value is checked as text: for this panel it must contain
        // "panelId":"P00000006".
        assertTrue(String.valueOf(connected.value).contains("\"panelId\":\"" + PANEL + "\""));
        JsAnswer armed = new JsAnswer();
        bridge.armArea(PANEL, 1, false, armed);
        CloudStub.idleUntil(armed::isSettled);
        assertEquals(true, armed.value);
        // Every call from native code to JavaScript is recorded on the context. Arming must have
        // sent at least one whose event name is EvbezaUpdateAreasNotification.
        assertTrue(context.getJSCalls().stream().anyMatch(call -> "EvbezaUpdateAreasNotification".equals(call.args[0])));
        // The panel's relay lives as long as the test run: the area is left unset, as it was.
        JsAnswer disarmed = new JsAnswer();
        bridge.disarmArea(PANEL, 1, disarmed);
        CloudStub.idleUntil(disarmed::isSettled);
        assertEquals(true, disarmed.value);
        JsAnswer history = new JsAnswer();
        bridge.getEvbezaLog(PANEL, history);
        CloudStub.idleUntil(history::isSettled);
        // After an arm and a disarm, the panel's history text must contain an entry with " set by
        // ".
        assertTrue(String.valueOf(history.value).contains(" set by "));
        // The close is not awaited, so no answer object is passed.
        bridge.close(PANEL, null);
    }

    /** A closed connection's socket may end, or bring the cloud's late answer, after the panel was connected again: the new connection still connects and arms. */
    @Test
    public void aClosedConnectionsLateEndLeavesTheNextConnectionWorking() throws Exception {
        JsAnswer first = new JsAnswer();
        bridge.connect(PANEL, "1234", "panel1234", false, null, first);
        CloudStub.idleUntil(first::isSettled);
        // Reads the private homeControl field so the test can later push events into the
        // connection after it has been closed.
        Field field = HomeControlClient.class.getDeclaredField("homeControl");
        field.setAccessible(true);
        // The client map is keyed by the panel id followed by the boolean, so the key here is
        // "P00000006false".
        HomeControl closed = (HomeControl) field.get(PyroClientManager.getInstance().clients.get(PANEL + false).client);
        // From this point the captured HomeControl belongs to a closed connection, and only the
        // connection opened next is live.
        bridge.close(PANEL, null);
        // Connected again, though the cloud's answer to the closed one comes while the new one opens.
        JsAnswer second = new JsAnswer();
        bridge.connect(PANEL, "1234", "panel1234", false, null, second);
        // Delivers a message on the old connection while the second connect has not yet settled.
        closed.onMessage("<e>w:2099-12-31</e>");
        CloudStub.idleUntil(second::isSettled);
        assertTrue(String.valueOf(second.value).contains("\"panelId\":\"" + PANEL + "\""));
        // Its socket ends, and it is ended again (as its client's timer does when closed before the panel answered).
        closed.onClose(1000);
        closed.disconnect();
        // Runs the main-looper work posted by those two events before the new connection is used.
        ShadowLooper.idleMainLooper();
        JsAnswer armed = new JsAnswer();
        bridge.armArea(PANEL, 1, false, armed);
        CloudStub.idleUntil(armed::isSettled);
        // Arming still succeeds, which shows the late end of the old connection did not reach the
        // new one.
        assertEquals(true, armed.value);
        JsAnswer disarmed = new JsAnswer();
        bridge.disarmArea(PANEL, 1, disarmed);
        CloudStub.idleUntil(disarmed::isSettled);
        bridge.close(PANEL, null);
    }

    @Test
    public void aWrongPanelPasswordRejectsTheConnection() throws Exception {
        JsAnswer connected = new JsAnswer();
        bridge.connect(PANEL, "1234", "wrong", false, null, connected);
        CloudStub.idleUntil(connected::isSettled);
        // A refused password rejects the promise rather than resolving it.
        assertNotNull(connected.error);
        JsAnswer about = new JsAnswer();
        bridge.close(PANEL, null);
        // There is no wait before the assert, so the rejection must happen inside the call itself,
        // because no connection to the panel remains after close.
        bridge.getAboutInfo(PANEL, about);
        assertNotNull(about.error);
    }
}
