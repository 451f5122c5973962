/*
 * Pairs the phone list screen with its presenter: the view asks the presenter to load the hub's
 * phone configuration, and the presenter answers with either showPhoneList or showLoadFailed.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedListResp

class MessagePhoneListContract {
    interface Presenter : BaseAxiomContract.Presenter {
        fun loadPhoneAdvancedConfig()
    }

    interface MessagePhoneListView : BaseAxiomContract.BaseView {
        /**
         * 重载界面
         */
        fun showLoadFailed()
        /**
         * 显示手机号码列表
         */
        fun showPhoneList(phoneAdvancedListResp: MessageSendPhoneAdvancedListResp?)
    }
}
