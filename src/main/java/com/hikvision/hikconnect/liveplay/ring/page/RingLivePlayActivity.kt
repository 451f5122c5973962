package com.hikvision.hikconnect.liveplay.ring.page

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.liveplay.base.page.LivePlayActivity
import unnamed.R

/**
 * The page a door station's call opens: its live view, with the extras of the call
 * (`com.videogo.EXTRA_DEVICE_ID`, `com.videogo.EXTRA_CHANNEL_NO`, the caller).
 */
@Route(path = "/liveplay/ring")
class RingLivePlayActivity : LivePlayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_live_play_activity)
        if (savedInstanceState == null) {
            val fragment = RingLivePlayFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.root_layout, fragment).commit()
        }
    }
}
