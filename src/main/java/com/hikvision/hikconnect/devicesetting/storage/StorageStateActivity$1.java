/*
 * Handles taps on the cloud row of the storage screen. A device whose cloud version is 0 only gets
 * a toast asking for an update. Any other version opens the cloud management screen for the device
 * serial with request code 1, which the activity's result handler uses to reload the cloud state.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import android.content.Intent;
import android.view.View;

import unnamed.R;

final class StorageStateActivity$1 implements View.OnClickListener {
    final StorageStateActivity activity;

    StorageStateActivity$1(StorageStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.cloud_layout) {
            if (activity.deviceInfo.getDeviceSupport().getSupportCloudVersion() == 0) {
                activity.showToast(R.string.need_update_to_open_cloud);
                return;
            }
            Intent mIntent = new Intent(activity, CloudManageActivity.class);
            mIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", activity.deviceInfo.getDeviceSerial());
            activity.startActivityForResult(mIntent, 1);
        }
    }
}
