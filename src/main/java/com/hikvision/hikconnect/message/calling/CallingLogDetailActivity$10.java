/*
 * Click handler for the forget-password link in the password dialog. It opens the common service's
 * page for the entry's device serial through ARouter. It then sets a fade-up entry animation for
 * that page.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.IHcCommonService;
import com.videogo.pre.model.message.CallingInfo;

import unnamed.ResourceIds2;

final class CallingLogDetailActivity$10 implements View.OnClickListener {
    final CallingLogDetailActivity activity;
    final CallingInfo info;

    CallingLogDetailActivity$10(CallingLogDetailActivity activity, CallingInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public final void onClick(View view) {
        ARouter.getInstance().navigation(IHcCommonService.class).openHcPage(this.activity, this.info.getDeviceSerial());
        // The transition must be set right after starting the page so it applies to that change.
        this.activity.overridePendingTransition(ResourceIds2.AnimRes.fade_up, ResourceIds2.AnimRes.alpha_fake_fade);
    }
}
