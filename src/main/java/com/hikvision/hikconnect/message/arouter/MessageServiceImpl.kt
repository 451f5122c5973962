package com.hikvision.hikconnect.message.arouter

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.message.MessageTabFragment
import com.hikvision.hikconnect.message.detail.MessageImageActivity
import com.videogo.arouter.MessageService

/**
 * The messages' screens: an alarm (a push, or the alarm a launch from a push opens) shows on the
 * alarm picture page; the system and service messages are the message tab's, on the main screen.
 * This build has no feedback page of its own: the "me" tab's row that would open it is hidden
 * (Constant.HIDE_SUPPORT_PAGES), and the main screen stands in.
 */
@Route(path = "/message/service")
class MessageServiceImpl : MessageService {

    override fun getAlarmMessageClass(): Class<*> = MessageImageActivity::class.java

    override fun getNoticeMessageClass(): Class<*> = MessageImageActivity::class.java

    override fun getSystemMessageClass(): Class<*> = MainTabActivity::class.java

    override fun getServiceMessageClass(): Class<*> = MainTabActivity::class.java

    override fun getMessageFragment(): Fragment = MessageTabFragment()

    override fun getFeedbackActivityClass(): Class<*> = MainTabActivity::class.java

    override fun init(context: Context?) {
    }
}
