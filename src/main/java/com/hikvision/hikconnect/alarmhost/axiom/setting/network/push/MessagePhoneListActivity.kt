/*
 * Shows the phone numbers configured on the alarm hub and keeps its free slots aside for adding
 * new ones. onCreate builds a MessagePhoneListPresenter and asks it to load the configuration; the
 * presenter answers through showPhoneList or showLoadFailed. Each slot entry the hub returns goes
 * either to phoneList, which holds the ones with a number and is drawn by the adapter, or to
 * emptyPhoneList, which holds the free ones that addPhone hands out. The chosen entry reaches the
 * add and setting screens through selectedPhoneAdvanced in AxiomHubDataManager. onRestart reads it
 * back to move that entry between the two lists before clearing it.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.network.push

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import com.videogo.pre.http.bean.isapi.MessageSendPhoneAdvancedListResp
import com.videogo.widget.TitleBar
import unnamed.AxiomHubDataManager
import unnamed.R

class MessagePhoneListActivity : BaseAxiomActivity(),
        MessagePhoneListAdapter.OnPhoneSelectedListener,
        MessagePhoneListAdapter.OnPhoneLongClickListener,
        MessagePhoneListContract.MessagePhoneListView {

    /**
     * 已经添加的手机
     */
    private val phoneList = arrayListOf<MessageSendPhoneAdvancedInfo>()
    /**
     * Slots the hub returned with no number; addPhone takes from the front of this list.
     */
    private val emptyPhoneList = arrayListOf<MessageSendPhoneAdvancedInfo>()
    /** The slots the hub has, filled or free: the most numbers it takes. */
    private var slotCount = 0

    private var presenter: MessagePhoneListPresenter? = null
    private var adapter: MessagePhoneListAdapter? = null

    /**
     * Hides both the list and the add link so only the retry button is left; its click reloads
     * through the presenter.
     */
    override fun showLoadFailed() {
        findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_load).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_phone_list)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.later_alarm)
            addBackButton(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
        val rvChannel = findViewById<RecyclerView>(R.id.rv_channel)
        rvChannel.layoutManager = LinearLayoutManager(this)
        findViewById<LinearLayout>(R.id.ly_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addPhone(this@MessagePhoneListActivity)
            }
        })
        findViewById<TextView>(R.id.tv_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addPhone(this@MessagePhoneListActivity)
            }
        })
        findViewById<ImageButton>(R.id.btn_load).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getPresenter(this@MessagePhoneListActivity)?.loadPhoneAdvancedConfig()
            }
        })

        presenter = MessagePhoneListPresenter(this, this)

        presenter?.loadPhoneAdvancedConfig()
    }

    /**
     * The adapter may pass null, in which case both the shared selection and the number extra are
     * null.
     */
    override fun onPhoneSelected(phoneAdvanced: MessageSendPhoneAdvancedInfo.PhoneAdvanced?) {
        // 设置 selectedPhoneAdvanced 为当前点击项
        AxiomHubDataManager.getInstance().selectedPhoneAdvanced = phoneAdvanced
        startActivity(Intent(this, MessagePhoneSettingActivity::class.java).apply {
            putExtra("com.videogo.EXTRA_PHONE_NO", phoneAdvanced?.numbers)
        })
    }

    override fun showPhoneList(phoneAdvancedListResp: MessageSendPhoneAdvancedListResp?) {
        findViewById<ImageButton>(R.id.btn_load).visibility = View.GONE

        // Example: five slots, two with numbers, give slotCount 5, a phoneList of 2 and an
        // emptyPhoneList of 3. Both lists are cleared before refilling, so a reload replaces
        // rather than appends.
        if (phoneAdvancedListResp?.phoneList != null && phoneAdvancedListResp.phoneList.isNotEmpty()) {
            slotCount = phoneAdvancedListResp.phoneList.size
            emptyPhoneList.clear()
            phoneList.clear()
            phoneAdvancedListResp.phoneList.forEach {
                if (TextUtils.isEmpty(it.phoneAdvanced?.numbers)) {
                    emptyPhoneList.add(it)
                } else {
                    phoneList.add(it)
                }
            }
            refreshView()
        } else {
            // A null or empty response leaves both lists and slotCount as they were.
            findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
            refreshView()
        }
    }

    override fun onRestart() {
        super.onRestart()

        // Nothing to reconcile unless addPhone or onPhoneSelected handed out an entry; clearing it
        // at the end makes later restarts return here.
        val currentEditPhone = AxiomHubDataManager.getInstance().selectedPhoneAdvanced ?: return
        val similarList = arrayListOf<MessageSendPhoneAdvancedInfo>()
        phoneList.forEach {
            // Matching is by id, so a wrapper holding the same slot counts even when it is a
            // different object.
            if (it.phoneAdvanced?.id == currentEditPhone.id) {
                similarList.add(it)
            }
        }
        // 如果当前对象的号码为空，则在phoneList中移除
        if (TextUtils.isEmpty(currentEditPhone.numbers)) {
            if (similarList.isNotEmpty()) {
                phoneList.removeAll(similarList)
                emptyPhoneList.addAll(similarList)
            } else {
                // 不存在，直接添加
                emptyPhoneList.add(
                        MessageSendPhoneAdvancedInfo().apply {
                            phoneAdvanced = currentEditPhone
                        }
                )
            }
        } else {
            // A numbered entry already in phoneList is left in place and only redrawn by
            // refreshView.
            if (similarList.isEmpty()) {
                // 不存在，直接添加
                phoneList.add(
                        MessageSendPhoneAdvancedInfo().apply {
                            phoneAdvanced = currentEditPhone
                        }
                )
            }
        }
        AxiomHubDataManager.getInstance().selectedPhoneAdvanced = null
        refreshView()
    }

    /**
     * The adapter is built once around phoneList itself, so later changes to that list show after
     * notifyDataSetChanged without a new adapter.
     */
    private fun refreshView() {

        if (phoneList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ly_content).visibility = View.GONE
            findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add).visibility = View.GONE
            if (adapter == null) {
                adapter = MessagePhoneListAdapter(this, phoneList, this, this)
                findViewById<RecyclerView>(R.id.rv_channel).adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Companion helpers take the activity as a parameter and reach its private fields through
         * it.
         */
        fun getPresenter(activity: MessagePhoneListActivity): MessagePhoneListPresenter? {
            return activity.presenter
        }

        fun addPhone(activity: MessagePhoneListActivity) {
            if (activity.emptyPhoneList.isNotEmpty()) {
                // The slot leaves the free list now; onRestart puts it back if it returns without
                // a number.
                AxiomHubDataManager.getInstance().selectedPhoneAdvanced = activity.emptyPhoneList.removeAt(0).phoneAdvanced
                activity.startActivity(Intent(activity, AddPhoneActivity::class.java))
            } else {
                // With no free slot left, the hub's slot count is shown as the limit.
                activity.showToast(activity.getString(R.string.add_max_phone_alert, activity.slotCount))
            }
        }
    }
}
