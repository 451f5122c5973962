/*
 * Wires the password screen's views into the activity's fields in the way ButterKnife binding
 * classes do. The constructor finds each required view by id in the source view, casts it to the
 * field's type, and routes the back icon's clicks to onViewClicked through a debouncing listener.
 * unbind reverses this: it clears every bound field and removes the click listener. A second call
 * to unbind throws, because target is already null.
 */
package com.hikvision.hikconnect.entrance.password;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.entrance.widget.KeyBoardView;
import com.hikvision.hikconnect.entrance.widget.PwdIosView;

import unnamed.R;
import butterknife.internal.Utils;

public class EntrancePwdOperateActivity_ViewBinding implements Unbinder {
    private EntrancePwdOperateActivity target;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View backIvView;

    public EntrancePwdOperateActivity_ViewBinding(final EntrancePwdOperateActivity target, View source) {
        this.target = target;
        target.mMainHintTv = Utils.findRequiredViewAsType(source, R.id.main_hint_tv, "field 'mMainHintTv'", TextView.class);
        target.mEditHintTv = Utils.findRequiredViewAsType(source, R.id.edit_hint_tv, "field 'mEditHintTv'", TextView.class);
        // The description names both the field and the click method, so a missing view is reported
        // against both.
        View view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
        target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
        this.backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'mTitleNameTv'", TextView.class);
        target.mPwdIosLayout = Utils.findRequiredViewAsType(source, R.id.pwd_ios_layout, "field 'mPwdIosLayout'", PwdIosView.class);
        target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'mKeyboardView'", KeyBoardView.class);
    }

    @Override
    public void unbind() {
        EntrancePwdOperateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mMainHintTv = null;
        target.mEditHintTv = null;
        target.mBackIv = null;
        target.mTitleNameTv = null;
        target.mPwdIosLayout = null;
        target.mKeyboardView = null;
        this.backIvView.setOnClickListener(null);
        this.backIvView = null;
    }
}
