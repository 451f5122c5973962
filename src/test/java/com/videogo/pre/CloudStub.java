package com.videogo.pre;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.oblatix.ezplayer.utils.Utils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.user.UserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cloudstub.CloudStubServer;
import unnamed.LocalInfo;
import unnamed.UserManager;

/** Starts the cloud stand-in, points the server address setting at it and signs in. */
public final class CloudStub {

    private CloudStub() {
    }

    public static CloudStubServer startAndLogin() throws Exception {
        return startAndLogin("demo@example.com", "demo1234");
    }

    /** Starts the stand-in and signs in with one of its accounts. */
    public static CloudStubServer startAndLogin(String account, String password) throws Exception {
        CloudStubServer server = CloudStubServer.start(0);
        LocalInfo.init(RuntimeEnvironment.getApplication());
        LocalInfo.getInstance().setServerAddress(server.getAddress());
        UserManager.setUserInfo(null);
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                .login(account, password, "1", null).execute();
        UserInfo user = resp.loginUser;
        user.setSessionid(resp.loginSession.sessionId);
        UserManager.setUserInfo(user);
        return server;
    }

    /** Runs the main looper until the condition holds, for 20 s at most; a condition that throws fails the test. */
    public static void idleUntil(Callable<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Loads the signed-in account's device list anew, once a load still running has ended. */
    public static void loadDevices() throws InterruptedException {
        idleUntil(() -> !DeviceManager.getListLoader().getHolder().isLoading());
        DeviceManager.getListLoader().load();
        idleUntil(() -> DeviceManager.getListLoader().getHolder().isAllFinish());
    }

    /** Keeps the device's video encryption in its status, as the device list brings it: on with the password, off with null. */
    public static void encrypt(DeviceInfoEx device, String password) {
        DeviceStatusInfo status = device.getStatusInfo();
        status.setIsEncrypt(password == null ? 0 : 1);
        status.setEncryptPwd(password == null ? null : Utils.getTwiceMD5String(password));
        status.save();
    }

    /** A test rule: the stand-in started and signed in before each test, stopped after it. */
    public static final class Session extends ExternalResource {

        private CloudStubServer server;

        @Override
        protected void before() throws Throwable {
            server = startAndLogin();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public CloudStubServer server() {
            return server;
        }
    }
}
