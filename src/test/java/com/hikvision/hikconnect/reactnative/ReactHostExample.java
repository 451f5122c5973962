/*
 * Runs every bridge method once against a CloudStubServer and prints one line per call. run points
 * the app and the Evbeza relay at the server and opens a hybrid page. It then signs in with three
 * accounts in turn, each just before the group of modules that uses it. ask serves calls that
 * settle a JsAnswer and polls until the answer settles or a round limit is reached; tell serves
 * fire-and-forget calls and idles a fixed number of rounds. Both mark how many JavaScript calls
 * the context had recorded beforehand, so print reports only what that one call emitted, plus the
 * next activity it started.
 */
package com.hikvision.hikconnect.reactnative;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.hikvision.hikconnect.reactnative.bridge.HcDeviceSettingBizModule;
import com.hikvision.hikconnect.reactnative.bridge.HcDoorGuardBizModule;
import com.hikvision.hikconnect.reactnative.bridge.HcReactNativeBaseBizModule;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.videogo.ezhybridnativesdk.EZReactActivity;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStubServer;
import cloudstub.EntranceArea;
import cloudstub.EvbezaRelay;
import unnamed.LocalInfo;
import unnamed.UserManager;

/**
 * The React Native host's part, as an example (README "React Native bridge"): the app hands its
 * package to the host at its start, the host makes the package's modules when a hybrid page opens,
 * and here each bridge method is called with input made here, as the pages' JavaScript would, against
 * the cloud stand-in; what each resolves, rejects, calls back, emits or opens is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    private ReactContext context;
    private EZReactActivity page;

    @Test
    public void run() throws Exception {
        // The server is stopped in the finally block even when a call in between throws.
        CloudStubServer cloud = CloudStubServer.start(0);
        try {
            // Must precede the first sign-in, because signIn builds its login request through
            // RetrofitFactory.
            LocalInfo.getInstance().setServerAddress(cloud.getAddress());
            System.setProperty("evbeza.relay", EvbezaRelay.start(cloud).getUrl());
            // Holding the built page lets print look for activities that were started from it.
            page = Robolectric.buildActivity(EZReactActivity.class, new Intent().putExtra("biz", "HCAlarmRemind")).setup().get();
            // Returns the context of the host that the page opened, or creates it in the
            // background first.
            context = JsAnswer.context();

            // Each sign-in replaces the stored user, so every call after it runs under that
            // account until the next signIn.
            signIn("settings@example.com", "settings1234");
            HcReactNativeBaseBizModule base = context.getNativeModule(HcReactNativeBaseBizModule.class);
            // A method reference fits Call because JsAnswer is both a Promise and a Callback.
            ask(base.getName() + ".getPubParams()", base::getPubParams);
            // Logging calls settle nothing, so they go through tell, which waits a fixed time.
            tell("xlogAction(1, opened)", () -> base.xlogAction(1, "opened"));
            tell("dclogJSON({\"page\":1})", () -> base.dclogJSON("{\"page\":1}"));
            tell("dclogAction(140002)", () -> base.dclogAction(140002));
            tell("sceneErrorLog(remind, load, 2, timeout)", () -> base.sceneErrorLog("remind", "load", 2, "timeout"));
            tell("crashReport(HCAlarmRemind, ...)", () -> base.crashReport("HCAlarmRemind", "1.0", "{}", "x is undefined", "at render"));
            RNI18nModule i18n = context.getNativeModule(RNI18nModule.class);
            ask(i18n.getName() + ".getLanguages()", i18n::getLanguages);

            String camera = "E00000011";
            HcDeviceSettingBizModule settings = context.getNativeModule(HcDeviceSettingBizModule.class);
            ask(settings.getName() + ".setAlarmSettingStatusByCAS(" + camera + ", 1, Global, 0)",
                    a -> settings.setAlarmSettingStatusByCAS(camera, 1, "Global", 0, a));
            ask("onSetSoundModeByNative(" + camera + ", 2)", a -> settings.onSetSoundModeByNative(camera, 2, a));
            // A serial that the signed-in account does not hold; the device-setting test expects
            // this call to reject.
            ask("onSetSoundModeByNative(E99999999, 2)", a -> settings.onSetSoundModeByNative("E99999999", 2, a));
            tell("onAlertSwitchSuccess(1, " + camera + ")", () -> settings.onAlertSwitchSuccess(1, camera));
            // The defence plan is sent as a JSON string that names the same camera as its
            // subSerial.
            tell("onUpdateDefencePlan(...)", () -> settings.onUpdateDefencePlan("{\"subSerial\":\"" + camera
                    + "\",\"channelNo\":0,\"enable\":1,\"weekPlans\":[]}", camera));
            tell("syncDeviceSwitches(" + camera + ", [type 1 on])", () -> settings.syncDeviceSwitches(camera,
                    "[{\"subSerial\":\"" + camera + "\",\"channel\":0,\"type\":1,\"enable\":true}]"));
            tell("onToMotionDrawScreen(" + camera + ")", () -> settings.onToMotionDrawScreen(camera));
            tell("onToMotionSensivityScreen(" + camera + ")", () -> settings.onToMotionSensivityScreen(camera));
            tell("onToAreaPirSettingScreen(" + camera + ", 1, PIRSetting, 0)", () -> settings.onToAreaPirSettingScreen(camera, 1, "PIRSetting", 0));

            signIn("doors@example.com", "doors1234");
            String door = "K00000010";
            // The door station's ISAPI port is read from the server. Sign-in still uses the fixed
            // port 8000, while the raw requests below use this port.
            int port = EntranceArea.devicePort(cloud);
            String faces = "/ISAPI/Intelligent/FDLib/FaceDataRecord?format=json";
            HcDoorGuardBizModule doors = context.getNativeModule(HcDoorGuardBizModule.class);
            ask(doors.getName() + ".loginDevice(127.0.0.1, 8000, admin, lobby123)", a -> doors.loginDevice("127.0.0.1", 8000, "admin", "lobby123", a));
            // Stores face 3001, which the GET that follows is expected to list. The wrong-password
            // call is expected to reject.
            ask("abstractAuthRequest(PUT face 3001)", a -> doors.abstractAuthRequest("127.0.0.1", port, faces, "admin", "lobby123", "{\"FPID\":\"3001\"}", "PUT", a));
            ask("abstractAuthRequest(GET faces)", a -> doors.abstractAuthRequest("127.0.0.1", port, faces, "admin", "lobby123", "", "GET", a));
            ask("abstractAuthRequest(wrong password)", a -> doors.abstractAuthRequest("127.0.0.1", port, faces, "admin", "wrong", "", "GET", a));
            tell("updateDoorGuardState(" + door + ", 1)", () -> doors.updateDoorGuardState(door, 1));
            ask("biologicalCertification(" + door + ")", a -> doors.biologicalCertification(door, a));
            // This dialog takes its own answer, which is never read here, so it is run as a tell.
            tell("showDoorOperateDialog(" + door + ", 0)", () -> doors.showDoorOperateDialog(door, 0, new JsAnswer()));
            tell("operateDoorComplete(" + door + ", true)", () -> doors.operateDoorComplete(door, true));
            tell("showWaitingDialog()", doors::showWaitingDialog);
            tell("dismissWaitingDialog()", doors::dismissWaitingDialog);
            tell("showToast(Saved)", () -> doors.showToast("Saved"));
            tell("gotoEventListPage(" + door + ", false)", () -> doors.gotoEventListPage(door, false));
            tell("goToCapture(...)", () -> doors.goToCapture("127.0.0.1", port, faces, "admin", "lobby123", "{}"));
            tell("goToPhotoAlbum(...)", () -> doors.goToPhotoAlbum("127.0.0.1", port, faces, "admin", "lobby123", "{}"));
            tell("gotoDeviceSetting(" + door + ")", () -> doors.gotoDeviceSetting(door));

            signIn("demo@example.com", "demo1234");
            String panel = "P00000006";
            HcEvbezaBizModule evbeza = context.getNativeModule(HcEvbezaBizModule.class);
            // The wrong password goes first. A rejection only prints, so the correct connect that
            // follows still runs.
            ask(evbeza.getName() + ".connect(" + panel + ", wrong password)", a -> evbeza.connect(panel, "1234", "wrong", false, null, a));
            ask("connect(" + panel + ")", a -> evbeza.connect(panel, "1234", "panel1234", false, null, a));
            ask("getAboutInfo(" + panel + ")", a -> evbeza.getAboutInfo(panel, a));
            ask("getDeviceInfoLocal(" + panel + ")", a -> evbeza.getDeviceInfoLocal(panel, a));
            ask("armArea(" + panel + ", 1)", a -> evbeza.armArea(panel, 1, false, a));
            ask("disarmArea(" + panel + ", 1)", a -> evbeza.disarmArea(panel, 1, a));
            ask("omitInput(" + panel + ", 1, true)", a -> evbeza.omitInput(panel, 1, true, a));
            ask("turnOutput(" + panel + ", 1, true)", a -> evbeza.turnOutput(panel, 1, true, a));
            ask("getEvbezaLog(" + panel + ")", a -> evbeza.getEvbezaLog(panel, a));
            ask("setEvbezaName(" + panel + ")", a -> evbeza.setEvbezaName(panel, "1234", a));
            // The calls after close run with the panel no longer connected.
            ask("close(" + panel + ")", a -> evbeza.close(panel, a));
            ask("getDevicePassword(" + panel + ")", a -> evbeza.getDevicePassword(panel, "1234", a));
            ask("deleteDevice(" + panel + ")", a -> evbeza.deleteDevice(panel, "1234", a));
        } finally {
            cloud.stop();
        }
    }

    private static void signIn(String account, String password) throws Exception {
        // The login response is read synchronously with execute, on the test thread.
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class).login(account, password, "1", null).execute();
        // The session id arrives in loginSession and is copied onto the user before the user is
        // stored.
        resp.loginUser.setSessionid(resp.loginSession.sessionId);
        UserManager.setUserInfo(resp.loginUser);
        // Loads the new account's device info from its remote source, so the device lookups made
        // by the calls that follow run against this account.
        DeviceRepository.getDeviceInfo().remote();
    }

    /** A call that JavaScript awaits: what it resolves or rejects. */
    private void ask(String call, Call method) throws Exception {
        JsAnswer answer = new JsAnswer();
        // The count of recorded JavaScript calls before this call becomes the start of the slice
        // that print reports.
        int emitted = context.getJSCalls().size();
        method.accept(answer);
        // At most 400 rounds of a 20 ms sleep plus a looper idle, so roughly 8 seconds of sleep,
        // before the call is reported as unanswered.
        for (int i = 0; i < 400 && !answer.settled; i++) {
            idle();
        }
        // An unsettled answer prints "no answer". A settled answer with an error prints "rejects"
        // and that error. Otherwise it prints "resolves" and the value.
        print(call + (!answer.settled ? " -> no answer" : answer.error != null ? " -> rejects " + answer.error
                : " -> resolves " + answer.value), emitted);
    }

    /**
     * Works like Consumer<JsAnswer> but may throw checked exceptions, which bridge calls such as
     * the door requests need.
     */
    private interface Call {
        void accept(JsAnswer answer) throws Exception;
    }

    /** A call that JavaScript does not await. */
    private void tell(String call, Runnable method) throws InterruptedException {
        int emitted = context.getJSCalls().size();
        method.run();
        // Ten rounds give about 200 ms of sleep, so work that a fire-and-forget call posts can
        // finish before printing.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        print(call, emitted);
    }

    private void print(String line, int emitted) {
        StringBuilder out = new StringBuilder(line);
        // Only events recorded after the mark are listed; each event's name and payload are its
        // first two arguments.
        for (ReactContext.JSCall event : context.getJSCalls().subList(emitted, context.getJSCalls().size())) {
            out.append("; emits ").append(event.args[0]).append(' ').append(event.args[1]);
        }
        // Checks the page first and then the application. getNextStartedActivity consumes the
        // intent, so an opened activity is printed once.
        Intent opened = shadowOf(page).getNextStartedActivity();
        opened = opened != null ? opened : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component are not reported.
        if (opened != null && opened.getComponent() != null) {
            out.append("; opens ").append(opened.getComponent().getShortClassName()).append(' ').append(opened.getExtras());
        }
        System.out.println(out);
    }

    private static void idle() throws InterruptedException {
        // The sleep gives background threads time to post results; the idle then runs what has
        // been queued on the main looper.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
