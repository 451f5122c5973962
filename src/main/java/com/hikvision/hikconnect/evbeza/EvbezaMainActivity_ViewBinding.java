/*
 * Binds the activity's annotated view fields by id and routes clicks on the refresh text to
 * onViewClicked; unbind reverses both.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class EvbezaMainActivity_ViewBinding implements Unbinder {
  private EvbezaMainActivity target;
  
  private View refreshLoadingView;
  
  /**
   * Each findRequired call throws if the layout lacks that id, so the layout and the annotated
   * fields must match.
   */
  public EvbezaMainActivity_ViewBinding(final EvbezaMainActivity target, View source) {
    this.target = target;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEvbezaMainLv = Utils.findRequiredViewAsType(source, R.id.evbeza_main_lv, "field 'mEvbezaMainLv'", ListView.class);
    target.mFailReasonTv = Utils.findRequiredViewAsType(source, R.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onViewClicked'");
    target.mRefreshLoadingTv = Utils.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    this.refreshLoadingView = view;
    // The debouncing listener ignores further clicks that come too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
  }
  
  @Override
  public void unbind() {
    EvbezaMainActivity evbezaMainActivity = this.target;
    if (evbezaMainActivity != null) {
      this.target = null;
      evbezaMainActivity.mTitleBar = null;
      evbezaMainActivity.mEvbezaMainLv = null;
      evbezaMainActivity.mFailReasonTv = null;
      evbezaMainActivity.mRefreshLoadingTv = null;
      evbezaMainActivity.mLoadingFailLayout = null;
      evbezaMainActivity.mLoadingLayout = null;
      // The listener is removed so the view no longer calls into the activity.
      this.refreshLoadingView.setOnClickListener(null);
      this.refreshLoadingView = null;
      return;
    } 
    // A second unbind throws because target was already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
