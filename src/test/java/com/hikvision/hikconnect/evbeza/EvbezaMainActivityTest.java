package com.hikvision.hikconnect.evbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.videogo.pre.CloudStub;
import com.videogo.pyronix.bean.PyronixInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloudstub.EvbezaRelay;
import unnamed.PyroClientManager;

@RunWith(RobolectricTestRunner.class)
public class EvbezaMainActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Before
    public void setUp() throws Exception {
        System.setProperty("evbeza.relay", EvbezaRelay.start(cloud.server()).getUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    private EvbezaMainActivity open(String userCode, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvbezaMainActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "P00000006")
                .putExtra("com.videogo.EXTRA_USER_CODE", userCode)
                .putExtra("com.videogo.EXTRA_PYRO_PWD", password);
        return Robolectric.buildActivity(EvbezaMainActivity.class, intent).setup().get();
    }

    @Test
    public void connectsAndListsTheAreas() throws Exception {
        EvbezaMainActivity activity = open("1234", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo("P00000006");
        assertEquals(2, info.getPyroAreaBeanList().size());
        assertEquals(5, info.getPyroOutputInfos().size());
        ListView list = activity.mEvbezaMainLv;
        assertEquals(1, list.getHeaderViewsCount());
        activity.onBackPressed();
    }

    @Test
    public void armsAnAreaAndBypassesAnInput() throws Exception {
        EvbezaMainActivity activity = open("1234", "panel1234");
        CloudStub.idleUntil(() -> activity.mEvbezaMainLv.getVisibility() == View.VISIBLE);
        PyronixInfo info = PyroClientManager.getInstance().getEvbezaInfo("P00000006");
        activity.onAreaArmClick(info.getPyroAreaInfo(1));
        CloudStub.idleUntil(() -> PyroClientManager.getInstance().getEvbezaInfo("P00000006").getPyroAreaInfo(1).getValue() == 1);
        activity.onInputBypassClick(info.getPyroInputBeans().get(0));
        CloudStub.idleUntil(() -> info.getPyroInputBeans().get(0).getByPass() == 1);
        // The kitchen window may not be bypassed: the panel keeps it and the screen says so.
        activity.onInputBypassClick(info.getPyroInputBeans().get(1));
        CloudStub.idleUntil(() -> "Operation failed".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(0, info.getPyroInputBeans().get(1).getByPass());
        activity.onBackPressed();
    }

    @Test
    public void aWrongPasswordShowsTheFailure() throws Exception {
        EvbezaMainActivity activity = open("1234", "wrong");
        CloudStub.idleUntil(() -> activity.mLoadingFailLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mEvbezaMainLv.getVisibility());
    }
}
