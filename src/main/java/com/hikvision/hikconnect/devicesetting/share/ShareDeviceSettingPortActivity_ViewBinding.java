/*
 * Looks up the title bar and the three edit fields in the given root view and stores them in the
 * activity's fields. The lookup fails if a required view is missing or has the wrong type. unbind
 * clears those fields and the stored target, and a second call throws because the target is
 * already null.
 */
package com.hikvision.hikconnect.devicesetting.share;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.videogo.widget.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class ShareDeviceSettingPortActivity_ViewBinding implements Unbinder {
  private ShareDeviceSettingPortActivity target;

  public ShareDeviceSettingPortActivity_ViewBinding(ShareDeviceSettingPortActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDomainNameEdt = Utils.findRequiredViewAsType(source, R.id.domain_name_edt, "field 'mDomainNameEdt'", EditText.class);
    target.mUsernameEdt = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'mUsernameEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
  }

  @Override
  public void unbind() {
    ShareDeviceSettingPortActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDomainNameEdt = null;
    target.mUsernameEdt = null;
    target.mPasswordEdt = null;
  }
}
