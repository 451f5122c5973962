/*
 * Lets the user pick an operate or patrol card type, marks the chosen row with a check icon, and
 * then moves on in one of two ways. The "card_from_key" extra decides which. With 1, the choice is
 * forwarded to AddCardKeyfobActivity together with the remote-control flag and the receiver info.
 * With 2, the type is returned to the caller as RESULT_OK. In both cases this screen closes. The
 * card type passed in preselects its check mark when the page opens.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.hikvision.hikconnect.alarmhost.axiom.constant.CardTypeEnum
import com.hikvision.hikconnect.alarmhost.axiom.model.WirelessRecvInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.AddCardKeyfobActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.widget.TitleBar
import java.io.Serializable
import unnamed.R

/**
 * This page is used to select card type for addition to system.
 *
 */
class SelectCardTypeActivity : BaseAxiomActivity() {

    /**
     * Enum name of the chosen card; it starts from the caller's extra, is overwritten on each tap
     * and is sent onward on both exit paths.
     */
    private var cardType: String? = null
    /**
     * Caller's mode, where 1 forwards to the add-keyfob screen and 2 returns a result; it defaults
     * to 1 when the extra is absent.
     */
    private var cardFrom = 1
    private var supportRemoteCtrlOnly = false
    /**
     * Receiver info from the caller; it is only relayed as it is to AddCardKeyfobActivity.
     */
    private var address: WirelessRecvInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_card_type)

        cardFrom = intent.getIntExtra("card_from_key", 1)
        cardType = intent.getStringExtra("card_type_key")
        address = intent.getSerializableExtra("address_key") as WirelessRecvInfo?
        supportRemoteCtrlOnly = intent.getBooleanExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", false)
        var titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(R.string.card_type)
        titleBar.addBackButton()

        findViewById<LinearLayout>(R.id.ly_operate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both marks are cleared first, so only the tapped row ends up showing one.
                resetChecks()
                cardType = CardTypeEnum.operateCard.name
                findViewById<ImageView>(R.id.iv_check_operate).visibility = View.VISIBLE
                // For any cardFrom other than 1 or 2, a tap only moves the check mark and the page
                // stays open.
                if (cardFrom == 1) {
                    navigateToAddKeyfob()
                } else if (cardFrom == 2) {
                    setResultAndFinish()
                }
            }
        })

        findViewById<LinearLayout>(R.id.ly_patrol).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resetChecks()
                cardType = CardTypeEnum.patrolCard.name
                findViewById<ImageView>(R.id.iv_check_patrol).visibility = View.VISIBLE
                if (cardFrom == 1) {
                    navigateToAddKeyfob()
                } else if (cardFrom == 2) {
                    setResultAndFinish()
                }
            }
        })
        // Preselects the mark for the type handed in; when cardType is null or any other name,
        // both icons keep their layout visibility.
        if (TextUtils.equals(cardType, CardTypeEnum.operateCard.name)) {//操作卡
            findViewById<ImageView>(R.id.iv_check_operate).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_check_patrol).visibility = View.GONE
        } else if (TextUtils.equals(cardType, CardTypeEnum.patrolCard.name)) {//巡更卡
            findViewById<ImageView>(R.id.iv_check_patrol).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_check_operate).visibility = View.GONE
        }
    }

    private fun resetChecks() {
        findViewById<ImageView>(R.id.iv_check_operate).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_check_patrol).visibility = View.GONE
    }

    private fun navigateToAddKeyfob() {
        var intent = Intent(this@SelectCardTypeActivity, AddCardKeyfobActivity::class.java)
        intent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2)
        intent.putExtra("card_type_key", cardType)
        intent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", supportRemoteCtrlOnly)
        intent.putExtra("address_key", address as Serializable?)
        startActivity(intent)
        // Finishing here takes this picker off the back stack, so going back from the add screen
        // does not return to it.
        finish()
    }

    private fun setResultAndFinish() {
        var intent = Intent()
        intent.putExtra("card_type_key", cardType)
        setResult(Activity.RESULT_OK, intent)
        // The caller reads the chosen enum name from "card_type_key" in the result intent.
        finish()
    }

    companion object
}
