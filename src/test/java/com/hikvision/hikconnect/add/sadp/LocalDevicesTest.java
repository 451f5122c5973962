package com.hikvision.hikconnect.add.sadp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.activity.BatchAddActivity;
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceTitleViewHolder;
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListActivity;
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView;
import com.hikvision.hikconnect.liveplay.LivePlayTest;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.playui.common.PlayStatus;
import com.hikvision.hikconnect.others.CameraListUtils;
import com.hikvision.hikconnect.playback.manager.PlayBackEnum;
import com.hikvision.hikconnect.playback.realplay.PlayBackActivity;
import com.hik.mobileutility.MobileUtility;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.LocalDeviceQRCodeInfo;
import com.mcu.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import unnamed.LocalDeviceManager;
import unnamed.R;

/** The devices on the phone's network, and adding devices by their address. */
@RunWith(RobolectricTestRunner.class)
public class LocalDevicesTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The list shows the devices that answer on the network; the ticked ones are added together. */
    @Test
    public void networkDevicesAreListedAndAddedTogether() throws Exception {
        SADPDeviceListActivity list = AddFlow.open(SADPDeviceListActivity.class, null);
        ListView devices = list.findViewById(R.id.add_list);
        CloudStub.idleUntil(() -> devices.getAdapter().getCount() == 1);
        assertTrue(devices.getAdapter().getItem(0).toString().contains("C00000008"));
        list.findViewById(R.id.add_next).performClick();

        BatchAddActivity batch = AddFlow.open(BatchAddActivity.class, shadowOf(list).getNextStartedActivity());
        ((ListView) batch.findViewById(R.id.add_list)).setItemChecked(0, true);
        ViewGroup titleBar = batch.findViewById(R.id.title_bar);
        ((ViewGroup) titleBar.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(batch.isFinishing());
        assertTrue(LocalDeviceManager.getInstance().getLocalDevices().stream().anyMatch(d -> d.getDeviceSerial().contains("C00000008")));
    }

    /** A device typed in by name and address is kept, and the page closes. */
    @Test
    public void typedDeviceIsKept() throws Exception {
        AddDeviceHomeActivity.setLocalDevice(new LocalDevice());
        AddDeviceHomeActivity page = AddFlow.open(AddDeviceHomeActivity.class, new Intent().putExtra("device_action_key", 0));
        ((EditText) page.findViewById(R.id.add_input1)).setText("Shop recorder");
        ((EditText) page.findViewById(R.id.add_input2)).setText("shop.example:8000");
        page.findViewById(R.id.add_next).performClick();
        assertTrue(page.isFinishing());
        assertTrue(LocalDeviceManager.getInstance().getLocalDevices().stream().anyMatch(d -> d.getDeviceName().equals("Shop recorder")));
    }

    /**
     * A device of a scanned LAN access code keeps its address and login: it shows on the home list,
     * and its channel picked for playback plays in a window whose quality the device is asked for.
     */
    @Test
    public void scannedDeviceShowsAndPlaysBackInAQualityToChoose() throws Exception {
        MainTabActivity main = addScannedDeviceAndOpenHome("LANACCESS:Back office|127.0.0.1|8001|admin|admin123");
        ArrayList<View> shown = new ArrayList<>();
        for (BaseViewHolder holder : boundRows(main)) {
            holder.itemView.findViewsWithText(shown, "Back office", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse(shown.isEmpty());

        PlayBackActivity page = playBackFromHome(main);
        page.findViewById(R.id.playback_quality_btn).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShadowLooper.idleMainLooper();
        popup.findViewById(R.id.quality_custom).performClick();
        assertEquals("2048 kbps", ((Spinner) popup.findViewById(R.id.quality_bit_rate_sp)).getSelectedItem());
    }

    /** The play icon of a scanned device's title row on the card page plays its camera in live view. */
    @Test
    public void scannedDeviceTitlePlaysItsCamera() throws Exception {
        try {
            MainLivePlayFragment page = playFromTitle("LANACCESS:Back office|127.0.0.1|8001|admin|admin123", "Back office");
            LivePlayTest.playsUntil(() -> page.getPlayView() != null && page.getPlayView().getStatus() == PlayStatus.PLAYING);
            assertEquals("Back office 1", page.getChannels().get(0).getCamera().getCameraName());
        } finally {
            LivePlayTest.closeAll();
        }
    }

    /** Live view logs in to the device with the code's password: the device refuses a wrong one, and the window shows the login error. */
    @Test
    public void scannedDeviceWithAWrongPasswordFailsItsLogin() throws Exception {
        try {
            MainLivePlayFragment page = playFromTitle("LANACCESS:Storeroom|127.0.0.1|8001|admin|wrongpw", "Storeroom");
            LivePlayTest.playsUntil(() -> page.getPlayView() != null && page.getPlayView().getStatus() == PlayStatus.FAILURE);
            assertEquals("Play failed (330000)", ((TextView) page.getPlayView().findViewById(R.id.play_failure_text)).getText().toString());
            assertEquals("Storeroom · online", ((TextView) page.getActivity().findViewById(R.id.live_device_info)).getText().toString());
        } finally {
            LivePlayTest.closeAll();
        }
    }

    /** A scanned device's playback with a wrong password shows the refused login's play failure, not a missing storage card. */
    @Test
    public void scannedDeviceWithAWrongPasswordFailsItsPlayback() throws Exception {
        PlayBackActivity page = playBackFromHome(addScannedDeviceAndOpenHome("LANACCESS:Storeroom|127.0.0.1|8001|admin|wrongpw"));
        TextView tip = ((ViewGroup) page.findViewById(R.id.playback_frame)).getChildAt(0).findViewById(R.id.playback_tip);
        CloudStub.idleUntil(() -> tip.getText().length() > 0);
        assertEquals("Playback failed (330000)", tip.getText().toString());
    }

    /** The live view's Playback on a scanned device's window plays its channel from the device. */
    @Test
    public void scannedDevicesLiveViewOpensItsPlayback() throws Exception {
        try {
            MainLivePlayFragment live = playFromTitle("LANACCESS:Storeroom|127.0.0.1|8001|admin|admin123", "Storeroom");
            live.getActivity().findViewById(R.id.live_playback_btn).performClick();
            PlayBackActivity page = AddFlow.open(PlayBackActivity.class, shadowOf(live.getActivity()).getNextStartedActivity());
            CloudStub.idleUntil(() -> page.getControls().get(0).getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
            assertTrue(page.getControls().get(0).deviceInfo.isLocal());
        } finally {
            LivePlayTest.closeAll();
        }
    }

    /** The home list's playback of the device's channel, as its pick on the playback list opens it. */
    private static PlayBackActivity playBackFromHome(MainTabActivity main) {
        main.findViewById(R.id.tag_key_value1).performClick();
        PlaybackLineChannelListActivity cameras = AddFlow.open(PlaybackLineChannelListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView channels = cameras.findViewById(R.id.channel_lv);
        channels.performItemClick(null, channels.getCount() - 1, 0);
        ((ViewGroup) ((ViewGroup) cameras.findViewById(R.id.title_bar)).getChildAt(1)).getChildAt(0).performClick();
        return AddFlow.open(PlayBackActivity.class, shadowOf(cameras).getNextStartedActivity());
    }

    /** Adds the device of the code and taps the play icon of its title row on the card page: the live view's page. */
    private static MainLivePlayFragment playFromTitle(String lanAccessCode, String name) throws Exception {
        MainTabActivity main = addScannedDeviceAndOpenHome(lanAccessCode);
        for (BaseViewHolder holder : boundRows(main)) {
            if (holder instanceof CardDeviceTitleViewHolder && name.equals(((CardDeviceTitleViewHolder) holder).getDeviceNameTv().getText().toString())) {
                ((CardDeviceTitleViewHolder) holder).getDeviceSettingIv().performClick();
            }
        }
        MainLivePlayActivity live = LivePlayTest.opened(Robolectric.buildActivity(MainLivePlayActivity.class, shadowOf(main).getNextStartedActivity())).get();
        return (MainLivePlayFragment) live.getSupportFragmentManager().getFragments().get(0);
    }

    /** Adds the device of the scanned LAN access code and opens the home list once it holds its camera. */
    private static MainTabActivity addScannedDeviceAndOpenHome(String lanAccessCode) throws Exception {
        ScanResultActivity result = AddFlow.open(ScanResultActivity.class, new Intent().putExtra("scanlist",
                LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(MobileUtility.getInstance().getDeviceList(lanAccessCode))));
        result.findViewById(R.id.add_next).performClick();
        MainTabActivity main = AddFlow.open(MainTabActivity.class, null);
        CloudStub.idleUntil(() -> !CameraListUtils.getCameraList().isEmpty());
        return main;
    }

    /** Each row of the home list, made and bound as the list shows it. */
    private static ArrayList<BaseViewHolder> boundRows(MainTabActivity main) {
        RecyclerView rows = ((PullToRefreshRecyclerView) main.findViewById(R.id.refload)).getRefreshableView();
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) rows.getAdapter();
        ArrayList<BaseViewHolder> holders = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            BaseViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
        }
        return holders;
    }
}
