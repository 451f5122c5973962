package com.hikvision.hikconnect.devicesetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.hikconnect.devicesetting.holder.common.SettingType;
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStubServer;
import unnamed.LocalInfo;
import unnamed.R;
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

    /** The account's devices are forgotten again, so the next test's account starts with its own. */
    @Override
    protected void after() {
        DeviceRepository.keepOnly(new ArrayList<>());
        server.stop();
    }

    /** The device as the cloud gives it now, its states kept locally as the list would keep them. */
    public static DeviceInfo reload(String serial) throws Exception {
        return DeviceRepository.getDeviceInfo(serial, com.oblatix.devicemgr.model.filter.DeviceFilter.values()).remote();
    }

    /** What the device answers to a GET of an ISAPI resource. */
    public static String isapi(String serial, String uri) {
        try {
            return RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class).isapi(serial, 0x4d01, "GET " + uri + "\r\n").execute().data;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The settings screen of the device, with its rows bound. */
    public static DeviceSettingActivity openSettings(String serial) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("key_device_id", serial);
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        CloudStub.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return activity;
    }

    public static List<SettingType> rows(DeviceSettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<SettingType> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(SettingType.values()[list.getAdapter().getItemViewType(i)]);
        }
        return types;
    }

    /** The bound row of the type. */
    public static View row(DeviceSettingActivity activity, SettingType type) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.getLayoutManager().findViewByPosition(rows(activity).indexOf(type));
    }
}
