package com.hikvision.hikconnect.cameralist.base.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hikvision.hikconnect.account.login.LoginActivity;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.videogo.pre.CloudStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cloudstub.CloudStubServer;
import unnamed.AcsRequestFactory;
import unnamed.LocalInfo;
import unnamed.UserManager;
import unnamed.R;

/** The device list's layouts (list, empty, failure) as the base sets them, on the home card page. */
@RunWith(RobolectricTestRunner.class)
public class BaseChannelListFragmentTest {

    /** A failed load with nothing kept shows the failure layout; retry reloads through the cloud and shows the list. */
    @Test
    public void failedLoadShowsTheFailureLayoutAndRetryReloads() throws Exception {
        DeviceRepository.INSTANCE.keepOnly(Collections.emptyList());
        CloudStub.startAndLogin().stop();
        LocalInfo.getInstance().setNeedRefresh(true);
        FragmentActivity activity = open();
        View failure = activity.findViewById(R.id.get_device_fail_layout);
        View list = activity.findViewById(R.id.refload);
        CloudStub.idleUntil(() -> failure.getVisibility() == View.VISIBLE && !DeviceManager.getListLoader().getHolder().isLoading());
        assertEquals(View.GONE, list.getVisibility());

        CloudStubServer server = CloudStub.startAndLogin();
        try {
            activity.findViewById(R.id.retry_btn).performClick();
            assertEquals(View.GONE, failure.getVisibility());
            HomeCardChannelListFragment page = (HomeCardChannelListFragment) activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            CloudStub.idleUntil(() -> page.getItemAdapter().findDevicePosition("C00000001") >= 0);
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            server.stop();
        }
    }

    /** A load that lists an alarm panel registers this phone's push token with the panels' push server. */
    @Test
    public void aLoadWithAPanelRegistersThePhonesPush() throws Exception {
        DeviceRepository.INSTANCE.keepOnly(Collections.emptyList());
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            LocalInfo.getInstance().setNeedRefresh(true);
            FragmentActivity activity = open();
            CloudStub.idleUntil(() -> "registered".equals(server.pushStatus(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))));
        } finally {
            server.stop();
        }
    }

    /** Logged out with no devices, the page offers login (the login page) and adding a local device instead of the list. */
    @Test
    public void loggedOutWithNoDevicesShowsTheLoginLayout() {
        DeviceRepository.INSTANCE.keepOnly(Collections.emptyList());
        LocalInfo.init(RuntimeEnvironment.getApplication());
        UserManager.setUserInfo(null);
        FragmentActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device_notlogin_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_local_tips).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refload).getVisibility());
        activity.findViewById(R.id.login_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device title's alarm icon turns the device's alarms off on the cloud and keeps the new state. */
    @Test
    public void alarmIconSetsTheDevicesDisturbModeOnTheCloud() throws Exception {
        DeviceRepository.INSTANCE.keepOnly(Collections.emptyList());
        CloudStubServer server = CloudStub.startAndLogin();
        try {
            LocalInfo.getInstance().setNeedRefresh(true);
            FragmentActivity activity = open();
            CloudStub.idleUntil(() -> activity.findViewById(R.id.undisturbed_iv) != null
                    && activity.findViewById(R.id.undisturbed_iv).getVisibility() == View.VISIBLE);
            activity.findViewById(R.id.undisturbed_iv).performClick();
            CloudStub.idleUntil(() -> CameraListUtils.getDevice("C00000001").getDeviceInfoEx().getStatusInfo().getGlobalStatus() == 1);

            DeviceManager.getListLoader().load();
            CloudStub.idleUntil(() -> CameraListUtils.getDevice("C00000001").getDeviceInfoEx().getAlarmMode() == 1);
        } finally {
            server.stop();
        }
    }

    /**
     * The Unlock of a door station that speaks ISAPI opens its door ("Door unlocked"); once the door
     * asks for a password, which the Unlock does not send, the door's refusal is told.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void unlockOfAnIsapiDoorStationTellsTheDoorsAnswer() throws Exception {
        DeviceRepository.INSTANCE.keepOnly(Collections.emptyList());
        CloudStubServer server = CloudStub.startAndLogin("doors@example.com", "doors1234");
        try {
            LocalInfo.getInstance().setNeedRefresh(true);
            FragmentActivity activity = open();
            RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.refload)).getRefreshableView();
            View[] unlock = new View[1];
            CloudStub.idleUntil(() -> {
                // each row made and bound by its row manager, as the list would on a scroll
                RecyclerView.Adapter<BaseViewHolder> rows = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
                for (int position = 0; position < rows.getItemCount(); position++) {
                    BaseViewHolder holder = rows.onCreateViewHolder(list, rows.getItemViewType(position));
                    rows.onBindViewHolder(holder, position);
                    View button = holder.itemView.findViewById(R.id.lock1_btn);
                    unlock[0] = button != null && button.getVisibility() == View.VISIBLE ? button : unlock[0];
                }
                return unlock[0] != null;
            });
            unlock[0].performClick();
            CloudStub.idleUntil(() -> "Door unlocked".equals(ShadowToast.getTextOfLatestToast()));

            AcsRequestFactory.setPassword("K00000010", "4321").get();
            unlock[0].performClick();
            CloudStub.idleUntil(() -> "Operation failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
    }

    private static FragmentActivity open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeCardChannelListFragment()).commitNow();
        return activity;
    }
}
