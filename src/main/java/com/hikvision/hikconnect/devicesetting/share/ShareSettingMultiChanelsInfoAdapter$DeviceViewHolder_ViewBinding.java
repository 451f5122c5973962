/*
 * Finds the name prefix, status and name edit views in an item view and assigns them to a
 * DeviceViewHolder. findRequiredViewAsType fails if a view is missing or has another type. unbind
 * sets the three fields and the target to null, and throws IllegalStateException if it is called
 * twice.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
  private ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target;

  public ShareSettingMultiChanelsInfoAdapter$DeviceViewHolder_ViewBinding(ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target,
      View source) {
    this.target = target;

    target.namePre = Utils.findRequiredViewAsType(source, R.id.name_pre, "field 'namePre'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
  }

  @Override
  public void unbind() {
    ShareSettingMultiChanelsInfoAdapter.DeviceViewHolder target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.namePre = null;
    target.status = null;
    target.mEditName = null;
  }
}
