package com.hikvision.hikconnect.liveplay.ring.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment
import com.videogo.pre.http.api.VideoIntercomApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.device.doorbell.CallerInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ApiCallback
import unnamed.AppConfig
import unnamed.R
import unnamed.RingLivePlayEvent

/**
 * Live view of a door station that calls, with the call's buttons: Answer (the call's status 0, then
 * talk) and Refuse, then Hang up once answered (status 1: the page closes, and the hang-up push that
 * follows is not shown). It closes when the call ends elsewhere (the page is on the bus as every live
 * page is).
 */
class RingLivePlayFragment : EntranceLivePlayFragment() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.ring_live_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ring_answer_btn).setOnClickListener {
            setCallStatus(0) {
                view.findViewById<View>(R.id.ring_answer_btn).visibility = View.GONE
                view.findViewById<View>(R.id.ring_refuse_btn).visibility = View.GONE
                view.findViewById<View>(R.id.ring_hangup_btn).visibility = View.VISIBLE
                view.findViewById<View>(R.id.live_talk_btn)?.performClick()
            }
        }
        view.findViewById<View>(R.id.ring_refuse_btn).setOnClickListener { hangUp() }
        view.findViewById<View>(R.id.ring_hangup_btn).setOnClickListener { hangUp() }
    }

    private fun hangUp() {
        AppConfig.INTERCEPT_HANGUP.set(true)
        setCallStatus(1, null)
        activity?.finish()
    }

    /** Tells the cloud the call's status (0 answered, 1 hung up); [answered] runs once it is told. */
    private fun setCallStatus(status: Int, answered: (() -> Unit)?) {
        val caller = arguments?.getSerializable("com.videogo.EXTRA_CALLER_INFO") as? CallerInfo
        RetrofitFactory.getPrimaryRetrofit().create(VideoIntercomApi::class.java).updateCallStatus(caller?.callId, status)
            .enqueue(object : ApiCallback<BaseRespV3>() {
                override fun onSuccess(result: BaseRespV3) {
                    if (isAdded) answered?.invoke()
                }

                override fun onError(throwable: Throwable) {
                    if (isAdded && answered != null) showToast(R.string.ring_answer_fail)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RingLivePlayEvent) {
        if (event.deviceSerial == arguments?.getString("com.videogo.EXTRA_DEVICE_ID")) {
            activity?.finish()
        }
    }
}
