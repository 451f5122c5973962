/*
 * Opens the main tab screen on its ME tab. openLocalMgtPage starts it from the activity it is
 * given, while openLocalMgt uses the context stored by init and does nothing until init has stored
 * a non-null one. NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP brings back
 * a main screen that is already running instead of stacking a new one.
 */
package com.hikvision.hikconnect.localmgt.arouter

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.main.MainTabActivity
import com.videogo.arouter.localmgt.LocalMgtService

/** The "me" tab's pages (LocalMgtFragment): the main screen opens on that tab, over the screens below it. */
@Route(path = "/localmgt/service")
class LocalMgtServiceImpl : LocalMgtService {

    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
    }

    override fun openLocalMgtPage(context: AppCompatActivity) {
        open(context)
    }

    override fun openLocalMgt() {
        context?.let { open(it) }
    }

    private fun open(context: Context) {
        context.startActivity(Intent(context, MainTabActivity::class.java).putExtra(MainTabActivity.EXTRA_TAB, "ME")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
