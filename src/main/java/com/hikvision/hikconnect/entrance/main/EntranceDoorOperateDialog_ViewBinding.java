/*
 * Binds the dialog's views from a source view into the fields of the target
 * EntranceDoorOperateDialog. It attaches click listeners to the cancel and retry views, and both
 * forward to target.onViewClicked. Every lookup is required, so a missing id or a wrong type fails
 * at bind time with a message naming the field. unbind reverses the work: it clears each field,
 * detaches both listeners and drops the target, and it may run only once.
 */
package com.hikvision.hikconnect.entrance.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.entrance.widget.KeyBoardView;
import com.hikvision.hikconnect.entrance.widget.PwdIosView;

import unnamed.Resources2;
import butterknife.internal.Utils;

public class EntranceDoorOperateDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private EntranceDoorOperateDialog target;

    /**
     * Held only so that unbind can remove its click listener.
     */
    private View cancelView;

    private View retryView;

    public EntranceDoorOperateDialog_ViewBinding(final EntranceDoorOperateDialog target, View source) {
        this.target = target;

        View view;
        // Views found directly on source are cast to each field's declared type.
        target.mPwdIosView = Utils.findRequiredViewAsType(source, Resources2.id.pwd_ios_view, "field 'mPwdIosView'", PwdIosView.class);
        target.mKeyBoardView = Utils.findRequiredViewAsType(source, Resources2.id.keyboard_view, "field 'mKeyBoardView'", KeyBoardView.class);
        target.mDialogLoadingLayout = Utils.findRequiredViewAsType(source, Resources2.id.loading_layout, "field 'mDialogLoadingLayout'", LinearLayout.class);
        target.mDialogOperateingTv = Utils.findRequiredViewAsType(source, Resources2.id.operateing_tv, "field 'mDialogOperateingTv'", TextView.class);
        target.mDialogOperateSuccessTv = Utils.findRequiredViewAsType(source, Resources2.id.operate_success_tv, "field 'mDialogOperateSuccessTv'", TextView.class);
        view = Utils.findRequiredView(source, Resources2.id.cancel_iv, "field 'mDialogCancelIv' and method 'onViewClicked'");
        // Looks the id up on the found view itself, which matches that view, so it can be cast to
        // ImageView.
        target.mDialogCancelIv = Utils.findRequiredViewAsType(view, Resources2.id.cancel_iv, "field 'mDialogCancelIv'", ImageView.class);
        cancelView = view;
        // The debouncing listener suppresses rapid repeat taps, so onViewClicked does not run
        // twice for one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDialogTitleTv = Utils.findRequiredViewAsType(source, Resources2.id.title_tv, "field 'mDialogTitleTv'", TextView.class);
        target.mDialogHintTv = Utils.findRequiredViewAsType(source, Resources2.id.entrace_operate_hint_tv, "field 'mDialogHintTv'", TextView.class);
        target.mDialogEditLayout = Utils.findRequiredViewAsType(source, Resources2.id.edit_layout, "field 'mDialogEditLayout'", LinearLayout.class);
        target.mDialogLoadingSuccessLayout = Utils.findRequiredViewAsType(source, Resources2.id.success_layout, "field 'mDialogLoadingSuccessLayout'", LinearLayout.class);
        // The retry view gets the same handling as cancel: it is stored, cast, and given a
        // debounced listener that calls onViewClicked.
        view = Utils.findRequiredView(source, Resources2.id.retry_tv, "field 'mRetryTv' and method 'onViewClicked'");
        target.mRetryTv = Utils.findRequiredViewAsType(view, Resources2.id.retry_tv, "field 'mRetryTv'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mFailHintTv = Utils.findRequiredViewAsType(source, Resources2.id.fail_hint_tv, "field 'mFailHintTv'", TextView.class);
        target.mFailLayout = Utils.findRequiredViewAsType(source, Resources2.id.fail_layout, "field 'mFailLayout'", LinearLayout.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, Resources2.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EntranceDoorOperateDialog target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above catches any later call.
        this.target = null;

        target.mPwdIosView = null;
        target.mKeyBoardView = null;
        target.mDialogLoadingLayout = null;
        target.mDialogOperateingTv = null;
        target.mDialogOperateSuccessTv = null;
        target.mDialogCancelIv = null;
        target.mDialogTitleTv = null;
        target.mDialogHintTv = null;
        target.mDialogEditLayout = null;
        target.mDialogLoadingSuccessLayout = null;
        target.mRetryTv = null;
        target.mFailHintTv = null;
        target.mFailLayout = null;
        target.mTitleLayout = null;

        // Detaching the listeners stops them from holding the captured target after unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
