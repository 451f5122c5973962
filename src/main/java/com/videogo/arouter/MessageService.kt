/*
 * Declares the router contract that returns message page classes as Class<*> references and the
 * message screen as a Fragment.
 */
package com.videogo.arouter

import android.support.v4.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

interface MessageService : IProvider {
    fun getAlarmMessageClass(): Class<*>
    fun getSystemMessageClass(): Class<*>
    fun getServiceMessageClass(): Class<*>
    fun getNoticeMessageClass(): Class<*>
    fun getMessageFragment(): Fragment
    fun getFeedbackActivityClass(): Class<*>
}
