/*
 * Shows the generic reconfiguration failure page for devices that are not OBLATIX doorbells. The
 * retry button and the how-to-reset link both open the reset guide, and a third option switches to
 * a wired connection. The failure message depends on the device type stored in
 * AddDeviceDataInstance. The wired option writes LINE_CONNECT back to that same singleton before
 * leaving the page.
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
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.videogo.app.BaseFragment
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import kotlinx.android.synthetic.main.fragment_reconfig_failed.*
import unnamed.AddDeviceDataInstance
import unnamed.R

/**
 * 添加失败重试页面
 */
class ReconfigFailedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reconfig_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Here retry opens the reset guide, unlike the OBLATIX page, which restarts AP
        // configuration.
        retry_btn.setOnClickListener(RetryClickListener(this))

        val tipsText = getString(R.string.try_to_reset_device)
        val howToResetText = getString(R.string.how_to_reset)
        val text = tipsText + howToResetText
        val spanText = SpannableString(text);
        // The span covers only the how-to-reset text appended after the tips, from tipsText.length
        // to the end; SPAN_INCLUSIVE_EXCLUSIVE lets it grow with text inserted at its start but
        // not at its end.
        spanText.setSpan(HowToResetSpan(this), tipsText.length, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        reset_tips.movementMethod = LinkMovementMethod.getInstance()
        reset_tips.text = spanText

        wired_connect_failed_tips.setOnClickListener(WiredConnectClickListener(this))

        // A null device type returns early and keeps the layout's default message, as does any
        // type other than the two below; since this is the last step, the early return skips
        // nothing else.
        when(AddDeviceDataInstance.getInstance().getDeviceType()?:return){
            AddDeviceType.DOORBELL_SECOND_GENERAL -> failed_tips.setText(R.string.hc_add_ap_config_wifi_password_error)
            AddDeviceType.AXIOM_HUB -> failed_tips.setText(R.string.add_ap_config_fail_wifi_axiom_error)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class RetryClickListener(private val fragment: ReconfigFailedFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(fragment.context, HowToResetDeviceAcivity::class.java)
            fragment.startActivity(intent)
        }
    }

    private class WiredConnectClickListener(private val fragment: ReconfigFailedFragment): View.OnClickListener {
        override fun onClick(v: View?) {
            //有线连接方式
            AddDeviceDataInstance.getInstance().netConfigType = NetConfigType.LINE_CONNECT
            val intent = Intent(fragment.context, WiredConnectConfirmActivity::class.java)
            // With CLEAR_TOP alone, an existing wired confirm screen in the task is closed
            // together with every activity above it, and a fresh instance is started in its place.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            fragment.startActivity(intent)
        }
    }

    private class HowToResetSpan(private val fragment: ReconfigFailedFragment): ClickableSpan() {

        override fun onClick(v: View) {
            fragment.startActivity(Intent(fragment.context, HowToResetDeviceAcivity::class.java))
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            // Colour is applied only while attached, because a detached fragment has a null
            // context.
            if (fragment.context != null) {
                ds.color = ContextCompat.getColor(fragment.context!!, R.color.c3)
            }
        }
    }
}
