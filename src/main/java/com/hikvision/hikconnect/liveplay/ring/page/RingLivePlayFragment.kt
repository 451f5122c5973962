package com.hikvision.hikconnect.liveplay.ring.page

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.RingLivePlayEvent

/** Live view of a door station that calls: it closes when the call ends (the page is on the bus as every live page is). */
class RingLivePlayFragment : EntranceLivePlayFragment() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RingLivePlayEvent) {
        if (event.deviceSerial == arguments?.getString("com.videogo.EXTRA_DEVICE_ID")) {
            activity?.finish()
        }
    }
}
