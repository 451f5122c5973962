package com.hikvision.hikconnect.devicesetting;

import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStubServer;
import unnamed.LocalInfo;
import unnamed.UserManager;

/** A test rule: the cloud stand-in started, the settings account signed in and its devices loaded. */
public final class SettingsCloud extends ExternalResource {

    private CloudStubServer server;

    @Override
    protected void before() throws Throwable {
        server = CloudStubServer.start(0);
        LocalInfo.init(RuntimeEnvironment.getApplication());
        LocalInfo.getInstance().setServerAddress(server.getAddress());
        LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                .login("settings@example.com", "settings1234", "1", null).execute();
        resp.loginUser.setSessionid(resp.loginSession.sessionId);
        UserManager.setUserInfo(resp.loginUser);
        DeviceRepository.getDeviceInfo().remote();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public CloudStubServer server() {
        return server;
    }
}
