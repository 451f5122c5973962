/*
 * Keeps one channel's CameraInfo name in step with its edit field: after each change the field's
 * whole current text becomes the camera name. The before-change and on-change callbacks do
 * nothing.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblatix.devicemgr.model.camera.CameraInfo;

final class ShareSettingMultiChanelsInfoAdapter$1 implements TextWatcher {
    ShareSettingMultiChanelsInfoAdapter$1(ShareSettingMultiChanelsInfoAdapter settingMultiChanelsInfoAdapter, CameraInfo cameraInfo) {
        this.adapter = settingMultiChanelsInfoAdapter;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Writes only into the adapter's in-memory CameraInfo; nothing here stores it anywhere
        // else.
        cameraInfo.setCameraName(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    final CameraInfo cameraInfo;

    final ShareSettingMultiChanelsInfoAdapter adapter;
}
