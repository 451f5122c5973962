/*
 * Generated by ButterKnife. The constructor looks up each required view in source and assigns it
 * to the activity's field, failing on a missing or wrongly typed view. unbind() clears those
 * fields and the click listener, and may run only once per binding.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

/**
 * Binds the four views of ModifyEvbezaName and wires the delete button to target.onClick().
 */
public class ModifyEvbezaName_ViewBinding implements Unbinder {
  private ModifyEvbezaName target;

  /**
   * The delete view is kept so unbind() can detach its click listener after the target's field is
   * cleared.
   */
  private View nameDelView;

  public ModifyEvbezaName_ViewBinding(final ModifyEvbezaName target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mNameText = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.name_text, "field 'mNameText'", EditText.class);
    // name_del is looked up once as a plain View. The same instance becomes both the mNameDel
    // field and the click source.
    view = Utils.findRequiredView(source, EvbezaResourceIds.id.name_del, "field 'mNameDel' and method 'onClick'");
    target.mNameDel = Utils.castView(view, EvbezaResourceIds.id.name_del, "field 'mNameDel'", ImageButton.class);
    nameDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mInputHint = Utils.findRequiredViewAsType(source, EvbezaResourceIds.id.input_hint, "field 'mInputHint'", TextView.class);
  }

  @Override public void unbind() {
    ModifyEvbezaName target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNameText = null;
    target.mNameDel = null;
    target.mInputHint = null;

    // Detaching the listener stops a late click from calling onClick on an unbound activity.
    nameDelView.setOnClickListener(null);
    nameDelView = null;
  }
}
