/*
 * Reads the extras once in onCreate to choose between card and keyfob, then sets the title and the
 * card-type label. The add button builds the matching request from the typed number and name. Both
 * kinds share one listener: on success it shows a toast, posts the refresh event for the list that
 * owns the new item, and closes the screen.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.constant.CardTypeEnum
import com.videogo.eventbus.RefreshCardEvent
import com.videogo.pre.http.bean.isapi.CardInfo
import com.videogo.pre.http.bean.isapi.ConfigCardInfo
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.AxiomMainRefreshEvent
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * Enrolls a keyfob (com.videogoEXTRA_ADD_REMOTE_CARD 1) or a card (2, of type card_type_key) on
 * the hub, by its number and a name.
 */
class AddCardKeyfobActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_keyfob)
        // Any value other than 2, including a missing extra, means keyfob.
        val addCard = intent.getIntExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1) == 2
        val cardType = intent.getStringExtra("card_type_key")
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(if (addCard) R.string.add_card else R.string.add_keyfob)
            addBackButton()
        }
        findViewById<TextView>(R.id.tv_type).text =
            if (addCard && cardType != null) getString(CardTypeEnum.valueOf(cardType).resId) else ""
        findViewById<TextView>(R.id.btn_add).setOnClickListener {
            val number = findViewById<EditText>(R.id.et_number).text.toString().trim()
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            // Only the number is required; an empty name is sent as an empty string.
            if (number.isEmpty()) {
                showToast(R.string.number_empty)
                return@setOnClickListener
            }
            val serial = AxiomHubDataManager.getInstance().deviceSerial
            val request = if (addCard) {
                AxiomRequestApi.addCard(serial, ConfigCardInfo().apply {
                    // The this. prefix picks CardInfo's own properties; a bare name here would
                    // refer to the local val.
                    Card = CardInfo().apply { cardNo = number; this.name = name; this.cardType = cardType }
                })
            } else {
                // A keyfob is sent as an external device of kind remoteCtrl, with the typed number
                // as its seq.
                AxiomRequestApi.addExtDevice(serial, "remoteCtrl", AxiomExtDeviceInfo().apply { seq = number; this.name = name })
            }
            showWaitingDialog()
            request.asyncRemote(object : BaseRequestListener(this) {
                override fun onSuccess(result: Any?) {
                    showToast(R.string.add_device_adding_succeed)
                    // A card refreshes through RefreshCardEvent; a keyfob refreshes the main page
                    // through AxiomMainRefreshEvent.
                    EventBus.getDefault().post(if (addCard) RefreshCardEvent() else AxiomMainRefreshEvent())
                    finish()
                }

                override fun onFinish() {
                    dismissWaitingDialog()
                }
            })
        }
    }
}
