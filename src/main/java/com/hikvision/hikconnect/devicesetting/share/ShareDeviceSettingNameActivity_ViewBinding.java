/*
 * Binds the four view fields of ShareDeviceSettingNameActivity from the inflated layout and clears
 * them in unbind. It registers no click listeners, because that activity sets its listeners in
 * code. A missing id fails with the quoted field description.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.ResourceIds;
import butterknife.internal.Utils;

public class ShareDeviceSettingNameActivity_ViewBinding implements Unbinder {

    private ShareDeviceSettingNameActivity target;

    public ShareDeviceSettingNameActivity_ViewBinding(ShareDeviceSettingNameActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.recycler_view, "field 'mRecyclerView'",
            RecyclerView.class);
        target.mNameText = Utils.findRequiredViewAsType(source, ResourceIds.IdRes.name_text, "field 'mNameText'", EditText.class);
        target.mCamerasTip = Utils.findRequiredView(source, ResourceIds.IdRes.cameras_tip, "field 'mCamerasTip'");
    }

    @Override
    public void unbind() {
        ShareDeviceSettingNameActivity target = this.target;
        // target is cleared on the first call, so calling unbind twice throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mNameText = null;
        target.mCamerasTip = null;
    }
}
