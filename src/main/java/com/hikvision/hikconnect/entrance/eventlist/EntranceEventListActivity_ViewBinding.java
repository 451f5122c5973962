/*
 * Binds the activity's views by id and wires its click handlers. The constructor looks up each
 * required view, casts it to the field's type and assigns it to the activity. Six clickable views
 * (filter panel, two filter tabs, retry text, confirm and cancel) each get a debouncing listener
 * that forwards to onViewClicked, and their references are kept here. unbind clears every activity
 * field and removes those six listeners. Because target is set to null first, a second call throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.entrance.eventlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshListView;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import unnamed.Resources2;
import butterknife.internal.Utils;

public class EntranceEventListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also marks the bindings as already cleared.
   */
  private EntranceEventListActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View filterLayoutView;
  private View timeFilterView;
  private View eventTypeView;
  private View refreshView;
  private View sureView;
  private View cancelView;

  public EntranceEventListActivity_ViewBinding(EntranceEventListActivity target, View view) {
    this.target = target;

    // A required lookup fails with a message naming the field when the id is absent from the
    // layout or the view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(view, Resources2.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mCalendarView = Utils.findRequiredViewAsType(view, Resources2.id.calendar_view, "field 'mCalendarView'", ExCalendarView.class);
    // Each clickable view is found once, cast, then stored both in the activity field and here for
    // unbind.
    View view1 = Utils.findRequiredView(view, Resources2.id.filter_layout, "field 'mFilterLayout' and method 'onViewClicked'");
    target.mFilterLayout = Utils.castView(view1, Resources2.id.filter_layout, "field 'mFilterLayout'", LinearLayout.class);
    filterLayoutView = view1;
    // The debouncing listener drops rapid repeat taps before forwarding. Every clickable view
    // shares onViewClicked, which branches on the view id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view2 = Utils.findRequiredView(view, Resources2.id.time_filter_rb, "field 'mTimeFilterRb' and method 'onViewClicked'");
    target.mTimeFilterRb = Utils.castView(view2, Resources2.id.time_filter_rb, "field 'mTimeFilterRb'", RadioButton.class);
    timeFilterView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view3 = Utils.findRequiredView(view, Resources2.id.event_type_rb, "field 'mEventTypeRb' and method 'onViewClicked'");
    target.mEventTypeRb = Utils.castView(view3, Resources2.id.event_type_rb, "field 'mEventTypeRb'", RadioButton.class);
    eventTypeView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers need no stored reference.
    target.mEventListLv = Utils.findRequiredViewAsType(view, Resources2.id.event_list_lv, "field 'mEventListLv'", PullToRefreshListView.class);
    target.mEventTypeListLv = Utils.findRequiredViewAsType(view, Resources2.id.event_type_list_lv, "field 'mEventTypeListLv'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(view, Resources2.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mFailReasonTv = Utils.findRequiredViewAsType(view, Resources2.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    View view4 = Utils.findRequiredView(view, Resources2.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onViewClicked'");
    target.mRefreshLoadingTv = Utils.castView(view4, Resources2.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    refreshView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingFailLayout = Utils.findRequiredViewAsType(view, Resources2.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mEntraceNorecordLayout = Utils.findRequiredViewAsType(view, Resources2.id.entrace_norecord_layout, "field 'mEntraceNorecordLayout'", LinearLayout.class);
    View view5 = Utils.findRequiredView(view, Resources2.id.sure_tv, "field 'mSureTv' and method 'onViewClicked'");
    target.mSureTv = Utils.castView(view5, Resources2.id.sure_tv, "field 'mSureTv'", TextView.class);
    sureView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View view6 = Utils.findRequiredView(view, Resources2.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view6, Resources2.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EntranceEventListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree.
    target.mTitleBar = null;
    target.mCalendarView = null;
    target.mFilterLayout = null;
    target.mTimeFilterRb = null;
    target.mEventTypeRb = null;
    target.mEventListLv = null;
    target.mEventTypeListLv = null;
    target.mLoadingLayout = null;
    target.mFailReasonTv = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mEntraceNorecordLayout = null;
    target.mSureTv = null;
    target.mCancelTv = null;

    // Removing the listeners keeps them, and the target they capture, from outliving the binding.
    filterLayoutView.setOnClickListener(null);
    filterLayoutView = null;
    timeFilterView.setOnClickListener(null);
    timeFilterView = null;
    eventTypeView.setOnClickListener(null);
    eventTypeView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
