/*
 * Lets the user type a phone number for the alarm hub entry held as selectedPhoneAdvanced in
 * AxiomHubDataManager, then sends it to the device. A tap on the add button checks the field.
 * submitPhone then writes the number onto that shared entry and sends it with the hub's device
 * serial and the entry's id. On success it opens MessagePhoneSettingActivity for the number and
 * closes this screen. A text watcher shows the clear button only while the field holds text. The
 * entry must be chosen before this screen starts, as MessagePhoneListActivity.addPhone does.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import com.videogo.widget.NoEmojiEdtiText
import com.videogo.widget.TitleBar
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

class AddPhoneActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_phone)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.add_phone)
            setStyle()
        }

        findViewById<Button>(R.id.addPhoneBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = findViewById<NoEmojiEdtiText>(R.id.phoneEdt)
                // 检验手机号码
                val phoneNo = phone.text.toString()
                // Only an empty field is refused; any other text, spaces included, is sent as
                // typed with no format check.
                if (phoneNo.isEmpty()) {
                    val toast = getString(R.string.register_phone_no_txt)
                    showToast(toast)
                    return
                }

                submitPhone(this@AddPhoneActivity, phoneNo)
            }
        })

        findViewById<ImageButton>(R.id.phoneDelIb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = findViewById<NoEmojiEdtiText>(R.id.phoneEdt)
                phone.setText(null)
            }
        })

        findViewById<NoEmojiEdtiText>(R.id.phoneEdt).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, including the setText(null) from the clear button, so clearing
            // the field also hides that button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageButton>(R.id.phoneDelIb).visibility = View.GONE
                } else {
                    findViewById<ImageButton>(R.id.phoneDelIb).visibility = View.VISIBLE
                }
            }
        })
    }

    companion object {
        /**
         * Lives in the companion, so it takes the activity explicitly for its dialog, toast and
         * navigation calls.
         */
        private fun submitPhone(activity: AddPhoneActivity, phoneNumber: String) {
            activity.showWaitingDialog()

            val advanced = AxiomHubDataManager.getInstance().selectedPhoneAdvanced
            // The number goes onto the shared entry before the request is sent, so it stays there
            // whether the request succeeds or fails; MessagePhoneListActivity.onRestart reads this
            // field later.
            advanced.numbers = phoneNumber

            val requestInfo = MessageSendPhoneAdvancedInfo()
            requestInfo.phoneAdvanced = AxiomHubDataManager.getInstance().selectedPhoneAdvanced
            // The !! makes a null entry id throw before any request is made.
            val request = AxiomRequestApi.setMessageSendPhoneAdvanced(
                    AxiomHubDataManager.getInstance().deviceSerial,
                    requestInfo.phoneAdvanced?.id!!,
                    requestInfo
                    )
            // Both callbacks close the waiting dialog first; on error the base listener's handling
            // runs afterwards and this screen stays open with the typed number.
            request.asyncRemote(object : BaseRequestListener(activity) {
                override fun onError(o: Any) {
                    activity.dismissWaitingDialog()
                    super.onError(o)
                }

                override fun onSuccess(o: Any) {
                    activity.dismissWaitingDialog()
                    activity.showToast(R.string.add_device_adding_succeed)
                    activity.startActivity(Intent(activity, MessagePhoneSettingActivity::class.java).apply {
                        putExtra("com.videogo.EXTRA_PHONE_NO", phoneNumber)
                    })
                    activity.finish()
                }
            })
        }
    }
}
