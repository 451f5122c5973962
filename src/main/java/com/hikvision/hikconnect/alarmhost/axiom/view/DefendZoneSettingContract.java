/*
 * Declares the calls that one zone's settings page must answer for its presenter: showing the
 * loaded settings, updating single rows after a save, showing or hiding optional rows, and opening
 * pickers. The view extends the hub's base view, so it also gets its toast and waiting-dialog
 * calls.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.ZoneCapInfo;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;

/** One zone's settings page. */
public class DefendZoneSettingContract {

    /**
     * showZoneConfig can receive a null capability when the capability request in
     * DefendZoneSettingPresenter.loadZoneConfig did not succeed.
     */
    interface View extends BaseAxiomContract.BaseView {
        void showZoneConfig(ZoneConfigResp zone, ZoneCapInfo zoneCap);

        void showLoading();

        void showDeleteConfirm();

        void showZoneType(String zoneType);

        void showRelatedChan(String cameraName);

        void setZoneName(String zoneName);

        void setBypassChecked(boolean isBypassChecked);

        void setDoorbellChecked(boolean isDoorbellChecked);

        void setSilentChecked(boolean isSilentChecked);

        void onDeleteResult(boolean success);

        void showZoneBypass(boolean bypassed);

        void hideZoneBypass();

        void showHomeContent(boolean show);

        void showDoorbellContent(boolean show);

        void showSilentContent(boolean show);

        void setDetectorType(String detectorType);

        void showChimeTypePicker(ZoneCapInfo zoneCapInfo);

        void showChimeType(String chimeType);

        void hideChimeType();

        void showAlarmType(String alarmType);

        void hideAlarmType();

        void showTimeoutTypePicker(ZoneCapInfo zoneCapInfo);

        void showOfflineTime(int checkTime);

        void showOfflinePicker();
    }

    /**
     * Adds no calls of its own; DefendZoneSettingPresenter offers its public methods directly.
     */
    interface Presenter extends BaseAxiomContract.Presenter {
    }
}
