/*
 * Edits the notification settings of one phone entry on the alarm hub, and saves or deletes that
 * entry. onCreate masks the number for the title and picks a layout from the cached phone
 * capability: either a two-page pager with a radio tab bar, or a single fragment in a container.
 * Leaving with unsaved changes, or confirming deletion, sends
 * AxiomHubDataManager.selectedPhoneAdvanced to the device through submitPhoneSettings, which
 * closes the screen only on success.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup

import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.fragment.MessageAlertFragment
import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import com.videogo.widget.TitleBar

import unnamed.AxiomCapabilityManager
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * Function : 消息推送设置--电话设置Activity
 */
class MessagePhoneSettingActivity : BaseAxiomActivity() {

    /**
     * Created lazily, either in onCreate or by the pager adapter, and kept so that onBackPressed
     * can ask each one whether it has unsaved changes.
     */
    private var noticeFragment: PhoneNoticeFragment? = null
    private var alertFragment: MessageAlertFragment? = null
    private var phoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_phone_setting)
        findViewById<TitleBar>(R.id.title_bar).addBackButton { onBackPressed() }
        findViewById<TitleBar>(R.id.title_bar).addRightButton(getString(R.string.delete), View.OnClickListener { showDeleteDialog() })

        phoneNumber = intent.getStringExtra("com.videogo.EXTRA_PHONE_NO")
        // Numbers longer than eight characters have indices 4 to 7 masked, so 12345678901 becomes
        // 1234****901; shorter numbers are shown unchanged.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber!!.length > 8) {
            phoneNumber = phoneNumber?.replaceRange(4, 8, "****")
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(phoneNumber)
        val cap = AxiomCapabilityManager.getInstance().getPhoneAdvancedCap(AxiomHubDataManager.getInstance().getDeviceSerial())

        //是否支持消息推送
        if (cap?.messageEnabled == true) {
            // With message and call both enabled, both fragments are paged; with messages only,
            // just MessageAlertFragment is shown; otherwise just PhoneNoticeFragment. Null flags
            // count as disabled.
            if (cap.callEnabled == true) {
                findViewById<ViewPager>(R.id.phoneViewPager).setAdapter(MyPagerAdapter(supportFragmentManager))
                // Tab and pager are kept in step both ways: the radio button selects the page
                // here, and the listener below checks the button for the page swiped to. Page 0 is
                // calls and page 1 is messages, matching MyPagerAdapter.
                findViewById<RadioGroup>(R.id.phoneTab).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        if (checkedId == R.id.callRb) {
                            findViewById<ViewPager>(R.id.phoneViewPager).currentItem = 0
                        } else if (checkedId == R.id.messageRb) {
                            findViewById<ViewPager>(R.id.phoneViewPager).currentItem = 1
                        }
                    }
                })
                findViewById<ViewPager>(R.id.phoneViewPager).addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        if (position == 0) {
                            findViewById<RadioGroup>(R.id.phoneTab).check(R.id.callRb)
                        } else {
                            findViewById<RadioGroup>(R.id.phoneTab).check(R.id.messageRb)
                        }
                    }
                })
            } else {
                findViewById<RadioGroup>(R.id.phoneTab).visibility = View.GONE
                findViewById<ViewPager>(R.id.phoneViewPager).visibility = View.GONE
                if (alertFragment == null) {
                    alertFragment = MessageAlertFragment()
                }
                // The single fragment goes into phoneContainerFl, tagged with its class name, in
                // place of the hidden pager.
                supportFragmentManager.beginTransaction()
                        .add(R.id.phoneContainerFl, alertFragment!!, MessageAlertFragment::class.java.simpleName)
                        .commit()
            }
        } else {
            findViewById<RadioGroup>(R.id.phoneTab).visibility = View.GONE
            findViewById<ViewPager>(R.id.phoneViewPager).visibility = View.GONE
            if (noticeFragment == null) {
                noticeFragment = PhoneNoticeFragment()
            }
            supportFragmentManager.beginTransaction()
                    .add(R.id.phoneContainerFl, noticeFragment!!, PhoneNoticeFragment::class.java.simpleName)
                    .commit()
        }

    }

    override fun onBackPressed() {
        // A change in either fragment turns Back into a save, and the screen closes only if that
        // save succeeds.
        if (noticeFragment != null && noticeFragment!!.isChanged
                || alertFragment != null && alertFragment!!.isChanged) {
            submitPhoneSettings()
        } else {
            super.onBackPressed()
        }
    }



    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.is_to_delete)
                .setPositiveButton(R.string.hc_public_confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        // Deletion is a save of the selected entry with its numbers blanked, sent
                        // through the same request as an edit.
                        AxiomHubDataManager.getInstance().selectedPhoneAdvanced.setNumbers("")
                        submitPhoneSettings()
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun submitPhoneSettings() {
        showWaitingDialog()
        val info = MessageSendPhoneAdvancedInfo().apply {
            phoneAdvanced = AxiomHubDataManager.getInstance().selectedPhoneAdvanced
        }
        // Requires selectedPhoneAdvanced and its id to be set, since the !! throws otherwise; the
        // id picks which entry the device updates.
        AxiomRequestApi.setMessageSendPhoneAdvanced(AxiomHubDataManager.getInstance().getDeviceSerial(), info.phoneAdvanced?.id!!, info)
                .asyncRemote(object : BaseRequestListener(this) {
                    override fun onSuccess(result: Any?) {
                        dismissWaitingDialog()
                        // Finishing here, rather than calling super.onBackPressed, is what closes
                        // the screen after a save from Back or after a delete.
                        finish()
                    }

                    override fun onError(error: Any?) {
                        dismissWaitingDialog()
                        // On failure the activity stays open, so Back will submit again while a
                        // fragment still reports changes.
                        super.onError(error)
                    }
                })
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Reuses the activity's fragment fields so the pages shown are the same instances
         * onBackPressed checks; positions other than 0 and 1 return null, which a count of 2 never
         * requests.
         */
        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> {
                    if (noticeFragment == null) {
                        noticeFragment = PhoneNoticeFragment()
                    }
                    return noticeFragment
                }
                1 -> {
                    if (alertFragment == null) {
                        alertFragment = MessageAlertFragment()
                    }
                    return alertFragment
                }
            }
            return null
        }

        override fun getCount(): Int {
            return 2
        }

    }
}
