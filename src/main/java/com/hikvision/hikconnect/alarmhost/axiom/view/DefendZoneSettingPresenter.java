/*
 * Loads, shows and saves one zone's settings on the hub whose serial AxiomHubDataManager holds.
 * loadZoneConfig fetches the zone's settings and, the first time only, the zone capability, then
 * passes both to the view. loadZoneStatus reads the hub's zone list to find whether this zone is
 * bypassed. saveZoneConfig sends a full ZoneItemConfigInfo and, on success, keeps it as the
 * current settings, posts AxiomMainRefreshEvent and updates the one row that operateType names.
 * The nested bypass callbacks share byPass and the view with the presenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import android.content.Context;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.ZoneStatusListResp;
import com.videogo.pre.http.bean.isapi.constant.ZoneType;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import org.greenrobot.eventbus.EventBus;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomMainRefreshEvent;
import unnamed.AxiomRequestApi;
import unnamed.BaseRequestListener;

/**
 * One zone's settings: loads its settings, the zone capability and its bypass state, and saves
 * each change the page makes (operateType tells which, see DefendZoneSettingActivity).
 */
public class DefendZoneSettingPresenter implements DefendZoneSettingContract.Presenter {

    final Context context;
    final DefendZoneSettingContract.View view;
    /**
     * Identifies the zone in every request and is the id matched against the hub's zone list.
     */
    final int zoneId;
    /**
     * Copied from AxiomHubDataManager at construction, so a presenter keeps working on the hub it
     * was created for.
     */
    final String deviceSerial;
    /** Whether the zone is bypassed now. */
    boolean byPass;
    /**
     * Last settings the hub confirmed: set on a load, and replaced on a save only after the hub
     * accepts it.
     */
    ZoneItemConfigInfo zoneConfigInfo;
    /**
     * Cached after the first successful capability request, so later loads skip that request.
     */
    ZoneCapInfo zoneCapInfo;
    /** An operator may change a zone only with the parameter permission. */
    final boolean checkPermission;
    final boolean hasPermission;
    /**
     * Chosen by the page before it calls saveZoneConfig; on success it picks which row to refresh,
     * and 9 marks a delete, whose result is reported on both success and failure.
     */
    int operateType;
    /**
     * Value shown in the offline time row after a save with operateType 11.
     */
    int checkTime;
    String chimeWarningType;
    String timeoutType;
    Boolean stayAwayEnabled;
    Boolean chimeEnabled;
    Boolean silentEnabled;
    String selectedZoneType;
    int selectedDelayTime;
    int selectedTimeout;
    String relatedCameraSerial;
    int relatedChannelNo;
    /**
     * Shown as the linked camera after a save with operateType 3 or 4.
     */
    String relatedCameraName;
    String zoneName;
    String detectorType;

    /**
     * The byPass argument is the page's starting state; loadZoneStatus and the bypass callbacks
     * overwrite it later.
     */
    public DefendZoneSettingPresenter(Context context, DefendZoneSettingContract.View view, int zoneId, boolean byPass) {
        this.context = context;
        this.view = view;
        this.zoneId = zoneId;
        this.byPass = byPass;
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        // isLimited() is read once here; both permission flags keep that value for the presenter's
        // whole life.
        checkPermission = AxiomHubDataManager.getInstance().isLimited();
        hasPermission = !checkPermission;
    }

    /** The zone's settings, with the zone capability the first time. */
    public void loadZoneConfig() {
        // The waiting dialog is closed on every path: on error, on a cached capability, or when
        // the capability request finishes.
        view.showWaitingDialog();
        AxiomRequestApi.getZoneConfig(deviceSerial, zoneId).asyncRemote(new BaseRequestListener(view) {
            @Override
            public void onSuccess(Object result) {
                zoneConfigInfo = (ZoneItemConfigInfo) result;
                // With the capability already cached, the settings are shown at once and no second
                // request is made.
                if (zoneCapInfo != null) {
                    view.dismissWaitingDialog();
                    view.showZoneConfig(zoneConfigInfo.Zone, zoneCapInfo);
                    return;
                }
                // The capability is fetched only after the settings arrive, so both reach the view
                // together.
                AxiomRequestApi.getZoneCap(deviceSerial).asyncRemote(new BaseRequestListener(view, true) {
                    @Override
                    public void onSuccess(Object result) {
                        zoneCapInfo = (ZoneCapInfo) result;
                    }

                    // zoneCapInfo is set only in onSuccess; if onFinish runs without that, the
                    // view is given a null capability alongside the settings.
                    @Override
                    public void onFinish() {
                        view.dismissWaitingDialog();
                        view.showZoneConfig(zoneConfigInfo.Zone, zoneCapInfo);
                    }
                });
            }

            // A failed settings request closes the dialog and puts the page in its loading state
            // before the base listener handles the error.
            @Override
            public void onError(Object error) {
                view.dismissWaitingDialog();
                view.showLoading();
                super.onError(error);
            }
        });
    }

    /** Whether the zone is bypassed, as the hub's zone list tells. */
    public void loadZoneStatus() {
        AxiomRequestApi.getZoneStatusList(deviceSerial).asyncRemote(new BaseRequestListener(view, true) {
            @Override
            public void onSuccess(Object result) {
                ZoneStatusListResp resp = (ZoneStatusListResp) result;
                // The first entry whose id equals zoneId decides; entries after it are not read.
                for (ZoneStatusInfo zone : resp.zoneList) {
                    if (zone.status.id == zoneId) {
                        // A null bypassed value counts as not bypassed, so byPass is always true
                        // or false afterwards.
                        byPass = Boolean.TRUE.equals(zone.status.bypassed);
                        view.showZoneBypass(byPass);
                        return;
                    }
                }
                // Reached only when no entry matches zoneId, and the bypass row is then hidden.
                view.hideZoneBypass();
            }
        });
    }

    /** Sends the changed settings; on success the page shows the change the operation made. */
    public void saveZoneConfig(ZoneItemConfigInfo info) {
        view.showWaitingDialog();
        // info must carry the whole zone, since it replaces zoneConfigInfo on success and its Zone
        // fills the refreshed row.
        AxiomRequestApi.setZoneConfig(deviceSerial, zoneId, info).asyncRemote(new BaseRequestListener(view) {
            @Override
            public void onSuccess(Object result) {
                view.dismissWaitingDialog();
                zoneConfigInfo = info;
                ZoneConfigResp zone = info.Zone;
                // The refresh event is posted on every successful save, before the row update,
                // whatever operateType is.
                EventBus.getDefault().post(new AxiomMainRefreshEvent());
                // Example: with operateType 8 and silentEnabled null, the silent switch is shown
                // unchecked, since only Boolean.TRUE counts as on.
                switch (operateType) {
                    case 1:
                        view.setZoneName(zone.zoneName);
                        break;
                    case 3:
                    case 4:
                        view.showRelatedChan(relatedCameraName);
                        break;
                    case 5:
                        // An empty name clears the linked camera row after the link was removed.
                        view.showRelatedChan("");
                        break;
                    case 6:
                        view.setBypassChecked(Boolean.TRUE.equals(zone.stayAwayEnabled));
                        break;
                    case 8:
                        view.setSilentChecked(Boolean.TRUE.equals(zone.silentEnabled));
                        break;
                    case 9:
                        view.onDeleteResult(true);
                        break;
                    case 10:
                        view.setDetectorType(zone.detectorType);
                        break;
                    case 11:
                        view.showOfflineTime(checkTime);
                        break;
                    case 12:
                        view.showChimeType(zone.chimeWarningType);
                        break;
                    case 13:
                        view.showAlarmType(zone.timeoutType);
                        break;
                    default:
                        // zone type, chime and double zone change which rows the zone has
                        view.showZoneConfig(zone, zoneCapInfo);
                        // The zone type's text comes from ZoneType's resource id for the saved
                        // type string.
                        view.showZoneType(context.getString(ZoneType.getZoneType(zone.zoneType).getResId()));
                        break;
                }
            }

            @Override
            public void onError(Object error) {
                view.dismissWaitingDialog();
                // Only a delete reports failure to the view; other operations leave their rows as
                // they were.
                if (operateType == 9) {
                    view.onDeleteResult(false);
                }
                super.onError(error);
            }
        });
    }

    /** The zone was bypassed: it stays out of the defence. */
    public static class SetBypassCallback extends BaseRequestListener {
        private final DefendZoneSettingPresenter presenter;

        public SetBypassCallback(DefendZoneSettingPresenter presenter, DefendZoneSettingContract.View view) {
            super(view);
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            presenter.byPass = true;
            presenter.view.showZoneBypass(true);
            EventBus.getDefault().post(new AxiomMainRefreshEvent());
        }

        @Override
        public void onFinish() {
            // The waiting dialog is closed in onFinish rather than onSuccess, so it also goes away
            // when the request fails.
            presenter.view.dismissWaitingDialog();
        }
    }

    /** The zone's bypass was cancelled: it is in the defence again. */
    public static class CancelBypassCallback extends BaseRequestListener {
        private final DefendZoneSettingPresenter presenter;

        public CancelBypassCallback(DefendZoneSettingPresenter presenter, DefendZoneSettingContract.View view) {
            super(view);
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(Object result) {
            presenter.byPass = false;
            presenter.view.showZoneBypass(false);
            EventBus.getDefault().post(new AxiomMainRefreshEvent());
        }

        @Override
        public void onFinish() {
            presenter.view.dismissWaitingDialog();
        }
    }
}
