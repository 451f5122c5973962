/*
 * Generated by ButterKnife. The constructor finds each of PyroDefendSetting's six views by id in
 * source and stores it in the matching field, failing at once if a view is missing or of the wrong
 * type. unbind() nulls the same six fields, and there is no click wiring to undo.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class PyroDefendSetting_ViewBinding implements Unbinder {
  private PyroDefendSetting target;

  /**
   * The error strings name the field, so a failed lookup reports which view the layout lacks.
   */
  public PyroDefendSetting_ViewBinding(PyroDefendSetting target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title, "field 'mTitlebar'", TitleBar.class);
    target.mDefendName =
        Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_name, "field 'mDefendName'", TextView.class);
    target.mDefendLocate =
        Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_locate, "field 'mDefendLocate'", TextView.class);
    target.mDefendTypeLayout =
        Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_type_layout, "field 'mDefendTypeLayout'", GroupLayout.class);
    target.mDefendBelongSystem =
        Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_belong_system, "field 'mDefendBelongSystem'", TextView.class);
    target.mDefendStatus =
        Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.defend_status, "field 'mDefendStatus'", TextView.class);
  }

  @Override public void unbind() {
    PyroDefendSetting target = this.target;
    // The target is cleared before the fields, so a repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mDefendName = null;
    target.mDefendLocate = null;
    target.mDefendTypeLayout = null;
    target.mDefendBelongSystem = null;
    target.mDefendStatus = null;
  }
}
