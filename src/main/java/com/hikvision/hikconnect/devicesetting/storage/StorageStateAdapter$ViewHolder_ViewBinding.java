/*
 * Binds the six views of a disk row to StorageStateAdapter.ViewHolder in the ButterKnife style.
 * The constructor looks each view up by id in the row and fails, naming the field, if one is
 * missing or of the wrong type. unbind sets them all back to null. unbind may run only once,
 * because a second call finds target already cleared and throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicesetting.storage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class StorageStateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StorageStateAdapter.ViewHolder target;

  public StorageStateAdapter$ViewHolder_ViewBinding(StorageStateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.diskImageIv = Utils.findRequiredViewAsType(source, R.id.disk_image, "field 'diskImageIv'", ImageView.class);
    target.diskNameTv = Utils.findRequiredViewAsType(source, R.id.disk, "field 'diskNameTv'", TextView.class);
    target.diskStateTv = Utils.findRequiredViewAsType(source, R.id.disk_state, "field 'diskStateTv'", TextView.class);
    target.diskStatusIconTv = Utils.findRequiredViewAsType(source, R.id.disk_state_icon, "field 'diskStatusIconTv'", ImageView.class);
    target.diskArrowIv = Utils.findRequiredViewAsType(source, R.id.disk_arrow, "field 'diskArrowIv'", ImageView.class);
    target.diskLayout = Utils.findRequiredViewAsType(source, R.id.disk_layout, "field 'diskLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StorageStateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the bindings as released, which is what the check above tests.
    this.target = null;

    target.diskImageIv = null;
    target.diskNameTv = null;
    target.diskStateTv = null;
    target.diskStatusIconTv = null;
    target.diskArrowIv = null;
    target.diskLayout = null;
  }
}
