/*
 * Shows the failure page for OBLATIX doorbells that fail to reconfigure. It offers a retry that
 * restarts AP configuration and a clickable how-to-reset link that opens the reset guide.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.app.BaseFragment
import kotlinx.android.synthetic.main.fragment_oblatix_reconfig_failed.*
import unnamed.R

/**
 * 添加失败重试页面
 */
class OblatixApReconfigFailedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_oblatix_reconfig_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        retry_btn.setOnClickListener(RetryClickListener(this))

        val tipsText = getString(R.string.try_to_reset_device)
        val howToResetText = getString(R.string.how_to_reset)
        val text = tipsText + howToResetText
        val spanText = SpannableString(text)
        // The span runs from the end of the tips text to the end of the joined string, so only the
        // how-to-reset part is clickable; for example, 20 tip characters followed by 6 link
        // characters give a span over 20..26.
        spanText.setSpan(HowToResetSpan(this), tipsText.length, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        reset_tips.movementMethod = LinkMovementMethod.getInstance()
        reset_tips.text = spanText
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Launches the AP device Wi-Fi step directly and leaves netConfigType in AddDeviceDataInstance
     * unchanged.
     */
    private class RetryClickListener(private val fragment: OblatixApReconfigFailedFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            //重新配置，走AP流程
            fragment.startActivity(Intent(fragment.context, ApOpenDeviceWiFiActivity::class.java))
        }
    }

    private class HowToResetSpan(private val fragment: OblatixApReconfigFailedFragment) : ClickableSpan() {

        override fun onClick(v: View) {
            fragment.startActivity(Intent(fragment.context, HowToResetDeviceAcivity::class.java))
        }

        /**
         * Underlines the link and colours it c3 while the fragment is attached; when detached the
         * context is null and the paint colour is left unchanged.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            if (fragment.context != null) {
                ds.color = ContextCompat.getColor(fragment.context!!, R.color.c3)
            }
        }
    }
}
