/*
 * Connects the six view fields of LoadingActivity to their layout views by id when created, and
 * sets them back to null in unbind.
 */
package com.hikvision.hikconnect.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type, so the
    // layout must contain all six views.
    target.loadingVersion = Utils.findRequiredViewAsType(source, R.id.loading_version, "field 'loadingVersion'", TextView.class);
    target.securityCertificate = Utils.findRequiredViewAsType(source, R.id.security_certificate_tv, "field 'securityCertificate'", TextView.class);
    target.hcLoading1 = Utils.findRequiredViewAsType(source, R.id.hc_loading_1, "field 'hcLoading1'", ImageView.class);
    target.hcLoading2 = Utils.findRequiredViewAsType(source, R.id.hc_loading_2, "field 'hcLoading2'", ImageView.class);
    target.hcLoading3 = Utils.findRequiredViewAsType(source, R.id.hc_loading_3, "field 'hcLoading3'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingVersion = null;
    target.securityCertificate = null;
    target.hcLoading1 = null;
    target.hcLoading2 = null;
    target.hcLoading3 = null;
    target.rootLayout = null;
  }
}
