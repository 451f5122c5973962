/*
 * Hosts the fragment from createPlayFragment in a portrait-locked activity, passing the launching
 * intent's extras as its arguments and placing it in root_layout.
 */
package com.hikvision.hikconnect.playui.base.page

import android.content.pm.ActivityInfo
import android.os.Bundle
import unnamed.ResourceIds3

/**
 * SimplePlayActivity<br></br>
 * 播放Fragment简单托管静态Activity
 */

abstract class SimplePlayActivity : PlayActivity() {

    override fun onCreate(savedInstanceState : Bundle?) {
        // Set before super.onCreate so the portrait lock applies from the start.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds3.LayoutRes.simple_play_activity)
        val fragment = createPlayFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(ResourceIds3.IdRes.root_layout, fragment).commit()
    }

    /**
     * 创建播放界面Fragment
     */
    protected abstract fun createPlayFragment(): PlayFragment
}
