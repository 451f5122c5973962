/*
 * Connects a LocalMgtFragment to its inflated view. The constructor looks up all nine required
 * views, writes four of them into the fragment's fields and puts a debounced click listener on
 * each view in CLICK_IDS. unbind undoes both steps. Utils.findRequiredView throws when an id is
 * missing from the source view, so the layout must contain every one of them. unbind may run only
 * once after construction, and a second call throws.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import unnamed.R;
import unnamed.R2;

/**
 * Binds the four views of LocalMgtFragment and wires its five guest-mode views to
 * target.onClickView(view).
 */
public class LocalMgtFragment_ViewBinding implements Unbinder {
  private static final int[] CLICK_IDS = {R.id.visitor_login_btn, R.id.visitor_login_mode_tips_tv,
      R.id.quit_visitor_mode_btn, R.id.become_official_user_btn, R.id.become_official_user_hint};

  private LocalMgtFragment target;

  /**
   * Holds the clickable views in CLICK_IDS order, so unbind clears exactly the listeners set here.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  public LocalMgtFragment_ViewBinding(final LocalMgtFragment target, View source) {
    this.target = target;

    target.mSaasRedDotIv = Utils.findRequiredViewAsType(source, R2.id.saas_red_dot_iv, "field 'mSaasRedDotIv'", ImageView.class);
    target.mResetDevicePasswordLayout = Utils.findRequiredViewAsType(source, R2.id.reset_device_password_layout, "field 'mResetDevicePasswordLayout'", ViewGroup.class);
    target.mQuestionSurveyLayout = Utils.findRequiredViewAsType(source, R2.id.question_survey_layout, "field 'mQuestionSurveyLayout'", ViewGroup.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R2.id.login_button, "field 'mLoginButton'", Button.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClickView'");
      // DebouncingOnClickListener drops repeated clicks that arrive before the first is handled.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClickView(clickedView);
        }
      });
    }
  }

  @Override public void unbind() {
    LocalMgtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind fail at the check above.
    this.target = null;

    target.mSaasRedDotIv = null;
    target.mResetDevicePasswordLayout = null;
    target.mQuestionSurveyLayout = null;
    target.mLoginButton = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
