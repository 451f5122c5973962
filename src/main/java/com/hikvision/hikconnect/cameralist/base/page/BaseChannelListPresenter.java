package com.hikvision.hikconnect.cameralist.base.page;

import com.hikvision.hikconnect.others.CameraListUtils;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraItem;
import unnamed.CardStyleConfig;
import unnamed.DeviceItem;
import unnamed.FavoriteGroupManager;
import unnamed.LocalDeviceManager;
import unnamed.MemoryChannelManager;
import unnamed.RecentCardData;
import unnamed.TitleItem;

/**
 * The lists' presenter: it has the account's device list loaded (first when the page goes idle,
 * again on a pull) and builds what the page shows from the kept copy, a page of devices at a time.
 */
public abstract class BaseChannelListPresenter implements BaseChannelListContract.Presenter, CardStyleConfig {

    private final BaseChannelListContract.View view;
    private int pageCount = 1;
    private boolean loaded;

    protected BaseChannelListPresenter(BaseChannelListContract.View view) {
        this.view = view;
    }

    /** How many devices one page shows. */
    public abstract int getPageSize();

    public abstract boolean isShowTitle();

    public abstract boolean isShowDivider();

    public abstract boolean isShowFooter();

    public abstract boolean isLoadingMore();

    /** The page goes idle the first time: the list loads unless it already has. */
    @Override
    public void onIdle() {
        if (!loaded) {
            refreshDevices();
        }
    }

    @Override
    public void refreshDevices() {
        pageCount = 1;
        DeviceManager.getListLoader().load();
    }

    /** The next page of the kept devices joins the list. */
    @Override
    public void loadMoreDevices() {
        pageCount++;
        view.onLoadFinished();
    }

    @Override
    public void updateLoadState(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void login() {
        view.openLogin();
    }

    /** A device is checked while one of its cameras is. */
    @Override
    public boolean isDeviceChecked(DeviceItem device) {
        for (CameraItem camera : device.getCameraList()) {
            if (view.isCameraChecked(camera)) {
                return true;
            }
        }
        return false;
    }

    /** The rows show a chosen device or camera as the page has it checked. */
    @Override
    public boolean isSelected(DeviceItem device) {
        return view.isDeviceChecked(device);
    }

    @Override
    public boolean isCameraSelected(CameraItem camera) {
        return view.isCameraChecked(camera);
    }

    /** Whether the page has rows for the devices added by their address (the card page has). */
    protected boolean showsLocalDevices() {
        return false;
    }

    /**
     * The kept devices of the pages shown so far and the devices added on this phone by their address,
     * the favourites groups, then the recent live row.
     */
    protected List<Object> getDataList() {
        List<Object> list = new ArrayList<>();
        List<DeviceItem> devices = new ArrayList<>();
        for (DeviceInfoExt device : CameraListUtils.getDevices()) {
            if (devices.size() == pageCount * getPageSize()) {
                break;
            }
            devices.add(device.getDeviceInfoEx());
        }
        list.addAll(devices);
        if (showsLocalDevices()) {
            list.addAll(LocalDeviceManager.getInstance().getLocalDevices());
        }
        list.addAll(FavoriteGroupManager.getInstance().getFavoriteList());
        addRecentChannels(list, devices);
        return list;
    }

    public void addRecentChannels(List<Object> displayList, List<? extends DeviceItem> channels) {
        displayList.add(new RecentCardData(MemoryChannelManager.getInstance().getAllChannelWithClone()));
    }

    protected void addTitle(List<Object> displayList, String title) {
        displayList.add(new TitleItem(title));
    }

    public List<Object> buildDisplayList() {
        return getDataList();
    }
}
