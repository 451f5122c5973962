/*
 * Generated ButterKnife binder for VerifyUserOneActivity. The constructor looks up each annotated
 * view by id in the source view and assigns it to the matching activity field. unbind later clears
 * those fields and the held activity reference.
 */
package com.hikvision.hikconnect.evbeza;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import unnamed.EvbezaResourceIds;
import butterknife.internal.Utils;

public class VerifyUserOneActivity_ViewBinding implements Unbinder {
    private VerifyUserOneActivity activity;

    public VerifyUserOneActivity_ViewBinding(VerifyUserOneActivity target, View source) {
        this.activity = target;

        // Optional lookups leave a field null rather than throwing when the layout lacks that id,
        // so the activity's own code meets any missing view.
        target.mTitleBar = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.title_bar, "field 'mTitleBar'",TitleBar.class);
        target.mTvUsercodeHint = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.tv_usercode_hint, "field 'mTvUsercodeHint'",TextView.class);
        target.mUsercodeNameEt = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.usercode_name_et, "field 'mUsercodeNameEt'",CommonEditText.class);
        target.mPwdHintTv = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.pwd_hint_tv, "field 'mPwdHintTv'",TextView.class);
        target.mPwdNameEt = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.pwd_name_et, "field 'mPwdNameEt'",CommonEditText.class);
        target.mLySavePwd = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.ly_save_pwd, "field 'mLySavePwd'", LinearLayout.class);
        target.mIvSavePwd = Utils.findOptionalViewAsType(source, EvbezaResourceIds.id.iv_save_pwd, "field 'mIvSavePwd'", ImageView.class);
    }

    @Override
    public void unbind(){
            VerifyUserOneActivity target = activity;
            // A second unbind finds activity already null and throws, so bindings can be cleared
            // only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            activity = null;

            target.mTitleBar = null;
            target.mTvUsercodeHint = null;
            target.mUsercodeNameEt = null;
            target.mPwdHintTv = null;
            target.mPwdNameEt = null;
            target.mLySavePwd = null;
            target.mIvSavePwd = null;
    }
}
