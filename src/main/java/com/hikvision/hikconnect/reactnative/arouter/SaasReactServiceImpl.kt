/*
 * Opens the SaaS list React Native page through ARouter, passing the account's area phone code as
 * its only extra.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.reactnative.SaasReactService
import unnamed.AccountManager

@Route(path = "/reactnative/saas/service")
class SaasReactServiceImpl : SaasReactService {

  override fun init(context: Context?) {

  }

  override fun toSaasPage(activity: Activity) {
    val saasIntent: Intent = BaseReactIntent.Builder()
      .biz("HCOverseaSAAS")
      .entry("overseaSAASlist")
      .create(activity)
    // The code is read when the page is opened, so it reflects the current account.
    saasIntent.putExtra("AreaPhoneCode", AccountManager.getAreaPhoneCode())
    activity.startActivity(saasIntent)
  }
}
