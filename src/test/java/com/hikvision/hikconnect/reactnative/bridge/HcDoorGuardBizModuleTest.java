/*
 * Drives the door-guard bridge module against the DoorStations rule: it signs in to a door
 * station, sends raw ISAPI requests and updates the app's copy of the door's state. Sign-in always
 * resolves a map whose code tells the outcome, 0 for success and 1 for refusal, while a refused
 * raw request rejects. Calls that settle later are awaited with CloudStub.idleUntil. The state
 * update is checked right away on the local device.
 */
package com.hikvision.hikconnect.reactnative.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableMap;
import com.hikvision.hikconnect.entrance.DoorStations;
import com.hikvision.hikconnect.reactnative.JsAnswer;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.EntranceArea;

@RunWith(RobolectricTestRunner.class)
public class HcDoorGuardBizModuleTest {

    private static final String DOOR = "K00000010";
    private static final String FACES = "/ISAPI/Intelligent/FDLib/FaceDataRecord?format=json";

    @Rule
    public final DoorStations doors = new DoorStations();

    private final HcDoorGuardBizModule bridge = JsAnswer.module(HcDoorGuardBizModule.class);

    /** The door page signs in to the door station on its network, sends it a request and keeps its state. */
    @Test
    public void theDoorPageTalksToTheDoorStation() throws Exception {
        JsAnswer login = new JsAnswer();
        // Sign-in goes to the fixed port 8000. The raw requests use the port the door server
        // reports instead.
        bridge.loginDevice("127.0.0.1", 8000, "admin", "lobby123", login);
        CloudStub.idleUntil(login::isSettled);
        assertEquals(0, ((ReadableMap) login.value).getInt("code"));

        int port = EntranceArea.devicePort(doors.server());
        JsAnswer sent = new JsAnswer();
        // The PUT stores a face record with FPID 3001, and the following GET must return a body
        // containing that id.
        bridge.abstractAuthRequest("127.0.0.1", port, FACES, "admin", "lobby123", "{\"FPID\":\"3001\"}", "PUT", sent);
        CloudStub.idleUntil(sent::isSettled);
        JsAnswer kept = new JsAnswer();
        bridge.abstractAuthRequest("127.0.0.1", port, FACES, "admin", "lobby123", "", "GET", kept);
        CloudStub.idleUntil(kept::isSettled);
        assertTrue(String.valueOf(kept.value).contains("3001"));

        // Fire-and-forget: the new state must already be in the door's local optionals when the
        // call returns.
        bridge.updateDoorGuardState(DOOR, 1);
        assertEquals(1, ((DeviceInfoExt) DeviceManager.getDevice(DOOR).local()).getStatusInfo().getOptionals().getAcsDoorStatus());
    }

    /** A refused sign-in answers code 1; a door station that refuses the user rejects the request. */
    @Test
    public void aRefusingDoorStationFailsTheCall() throws Exception {
        JsAnswer login = new JsAnswer();
        // An empty password still resolves, and the refusal shows only as code 1 in the map.
        bridge.loginDevice("127.0.0.1", 8000, "admin", "", login);
        CloudStub.idleUntil(login::isSettled);
        assertEquals(1, ((ReadableMap) login.value).getInt("code"));

        JsAnswer sent = new JsAnswer();
        // Unlike sign-in, a raw request with the wrong password rejects the promise.
        bridge.abstractAuthRequest("127.0.0.1", EntranceArea.devicePort(doors.server()), FACES, "admin", "wrong", "{}", "PUT", sent);
        CloudStub.idleUntil(sent::isSettled);
        assertNotNull(sent.error);
    }
}
