package com.hikvision.hikconnect.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment;
import com.hikvision.hikconnect.localmgt.main.LocalMgtFragment;
import com.hikvision.hikconnect.share.ShareReceiveListPresenter;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.loader.DeviceListListener;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.MessageService;
import com.videogo.eventbus.ChangeMainTabEvent;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.RefreshSessionExpireEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.model.device.DeviceInfoExt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.AppPrefs;
import unnamed.DeviceUpdateEvent;
import unnamed.FilterModeEvent;
import unnamed.LocalInfo;
import unnamed.MessageReadEvent;
import unnamed.PushNotifyEvent;

/**
 * The app's main screen, holding the tab pages: the device list, the messages and "me"; extra
 * com.videogo.EXTRA_TAB names the page to show first, as AppPrefs.CURRENT_TAB names them.
 */
public class MainTabActivity extends BaseActivity {

    static final int TAB_HOME = 0;
    static final int TAB_MESSAGE = 1;
    static final int TAB_ME = 2;
    private static final String[] TAB_NAMES = {"HOME", "MESSAGE", "ME"};
    public static final String EXTRA_TAB = "com.videogo.EXTRA_TAB";

    private final Fragment[] tabs = new Fragment[3];
    private int unreadCount;

    /** Once the account's devices are in, the count of its received shares (a banner over the list). */
    private final DeviceListListener shareCountLoader = new DeviceListListener() {
        @Override
        public void onLoadDevice(List<DeviceInfoExt> deviceList) {
        }

        @Override
        public void onFinish() {
            new ShareReceiveListPresenter(null).loadShareCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        findViewById(R.id.main_tab_home).setOnClickListener(v -> showTab(TAB_HOME));
        findViewById(R.id.main_tab_message).setOnClickListener(v -> showTab(TAB_MESSAGE));
        findViewById(R.id.main_tab_me).setOnClickListener(v -> showTab(TAB_ME));
        EventBus.getDefault().register(this);
        DeviceManager.getListLoader().registerListener(shareCountLoader);
        // The device list loads from the cloud when it first shows.
        LocalInfo.getInstance().setNeedRefresh(true);
        showTab(Math.max(java.util.Arrays.asList(TAB_NAMES).indexOf(getIntent().getStringExtra(EXTRA_TAB)), TAB_HOME));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        DeviceManager.getListLoader().unregisterListener(shareCountLoader);
        super.onDestroy();
    }

    /** Shows a tab's page, created on first use; also while the screen is stopped behind another (an add's screens). */
    void showTab(int tab) {
        if (tabs[tab] == null) {
            tabs[tab] = createTab(tab);
            if (tabs[tab] == null) {
                return;
            }
        }
        AppPrefs.CURRENT_TAB.set(TAB_NAMES[tab]);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_tab_content, tabs[tab]).commitNowAllowingStateLoss();
    }

    private static Fragment createTab(int tab) {
        if (tab == TAB_HOME) {
            return new HomeChannelListFragment();
        } else if (tab == TAB_ME) {
            return new LocalMgtFragment();
        }
        return ARouter.getInstance().navigation(MessageService.class).getMessageFragment();
    }

    private void setUnreadCount(int count) {
        unreadCount = Math.max(count, 0);
        Button message = findViewById(R.id.main_tab_message);
        message.setText(unreadCount > 0 ? getString(R.string.main_tab_message_unread, unreadCount)
                : getString(R.string.main_tab_message));
    }

    /** A count posted from another thread arrives after one posted here since: the bus keeps the latest, which shows. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UnreadMessageEvent event) {
        UnreadMessageEvent latest = EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class);
        setUnreadCount((latest != null ? latest : event).count);
    }

    /** A login that succeeded brings the new account's devices. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event.resultCode == 0) {
            DeviceManager.getListLoader().load();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshSessionExpireEvent event) {
        ARouter.getInstance().navigation(ActivityUtilsService.class).reLogin(this, true);
    }

    /** Logged out: the main tab closes, and with it the account's pages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        setUnreadCount(0);
        finish();
    }

    /** The message tab's check mode hides the tab bar while it is on. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterModeEvent event) {
        findViewById(R.id.main_tab_bar).setVisibility(event.filterMode ? View.VISIBLE : View.GONE);
    }

    /** A device was added: back to the device list, loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDoneEvent event) {
        showTab(TAB_HOME);
        DeviceManager.getListLoader().load();
    }

    /** A changed device makes the list load again when it next shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        LocalInfo.getInstance().setNeedRefresh(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ChangeMainTabEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showTab(TAB_MESSAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNotifyEvent event) {
        setUnreadCount(unreadCount + 1);
    }

    /** A message read or answered: the list that read it lowered the count and posted it (UnreadMessageEvent), once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReadEvent event) {
    }
}
