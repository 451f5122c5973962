/*
 * Builds one pager page per entry of subsysStatusList. The entry with id -1 gets a page of
 * whole-system buttons above a two-column grid, which AllSubsysAdapter fills from that entry's
 * subsysList. Every other entry gets a page showing its arm state and alarm state, with buttons
 * for that one subsystem. Every button reports to the OnArmListener with a subsystem id and either
 * an ArmWay value or a clear-alarm request. Each page's tag keeps a JSON snapshot of the whole
 * list, and getItemPosition compares it with the current list, so notifyDataSetChanged rebuilds
 * pages only when some entry has changed.
 */
package com.hikvision.hikconnect.alarmhost.axiom.main

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hikvision.hikconnect.alarmhost.axiom.model.SubsysStatusInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.AllSubsysAdapter
import com.hikvision.hikconnect.alarmhost.axiom.view.GridItemDecoration
import com.videogo.constant.Constant
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import com.videogo.util.JsonUtils
import com.videogo.util.Utils

import unnamed.R

class MainSubsysAdapter() : PagerAdapter(), AllSubsysAdapter.OnSubsysSelectedListener {

    private lateinit var inflater: LayoutInflater
    private lateinit var context: Context
    /**
     * Pages map one to one onto this list: getCount returns its size and instantiateItem indexes
     * it by position. All three lateinit fields are set only by the secondary constructor.
     */
    private lateinit var subsysStatusList: List<SubsysStatusInfo>
    /**
     * Nullable, so every click handler calls through ?. and does nothing while it is null.
     */
    private var armListener: OnArmListener? = null

    constructor(context: Context, subsysStatusList: List<SubsysStatusInfo>, armListener: OnArmListener) : this() {
        this.context = context
        this.inflater = LayoutInflater.from(context)
        this.subsysStatusList = subsysStatusList
        this.armListener = armListener
    }

    /** Told of the page's buttons: a subsystem (id -1: all of them) armed a way (an ArmWay value) or its alarm cleared. */
    interface OnArmListener {
        fun onArm(subsysId: Int, way: String)

        fun onClearAlarm(subsysId: Int)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Inflates without attaching and fills either the all-subsystems section or the
     * single-subsystem section. It then adds the view to the container itself and returns that
     * same view as the page key, which isViewFromObject and destroyItem rely on.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.item_main_subsys_status, container, false)
        val subsysStatusInfo = subsysStatusList[position]
        var holder = ViewHolder(view, context)

        // Serializes the whole list, not just this entry, so a change in any entry marks every
        // page stale. For example, if subsystem 2 goes from disarm to away, page 0's tag no longer
        // matches and that page is rebuilt too.
        view.tag = JsonUtils.toJson(subsysStatusList)

        // an id of -1 marks the page that shows all subsystems
        if (subsysStatusInfo.id == -1) {
            holder.singleLayout.visibility = View.GONE
            holder.allLayout.visibility = View.VISIBLE

            holder.allAwayArmText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(-1, ArmWay.AWAY.value)
                }
            })

            holder.allStayArmText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(-1, ArmWay.STAY.value)
                }
            })

            holder.allDisarmText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(-1, ArmWay.DISARM.value)
                }
            })

            holder.allClearText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onClearAlarm(-1)
                }
            })

            // The grid is set up on the freshly inflated RecyclerView, so the decoration is added
            // once per page build.
            holder.subsystemList.layoutManager = GridLayoutManager(context, 2)
            holder.subsystemList.addItemDecoration(GridItemDecoration(context))
            // The id -1 entry must carry a non-null subsysList, or !! throws NullPointerException;
            // this adapter is passed as the grid's selection listener.
            val allSubsysAdapter = AllSubsysAdapter(context, subsysStatusInfo.subsysList!!, this)
            holder.subsystemList.adapter = allSubsysAdapter
        } else {
            holder.singleLayout.visibility = View.VISIBLE
            holder.allLayout.visibility = View.GONE

            // ARMING is drawn the same as DISARM. With no else branch, any other armStatus leaves
            // the icon and the three selected flags as the layout inflated them.
            when (subsysStatusInfo.armStatus) {
                ArmWay.DISARM.value, ArmWay.ARMING.value -> {
                    holder.armStatusIcon.setImageResource(R.drawable.arm_removal)
                    holder.armRemovalText.isSelected = true
                    holder.armOutsideText.isSelected = false
                    holder.armHomeText.isSelected = false
                }

                ArmWay.AWAY.value -> {
                    holder.armStatusIcon.setImageResource(R.drawable.arm_outside)
                    holder.armOutsideText.isSelected = true
                    holder.armHomeText.isSelected = false
                    holder.armRemovalText.isSelected = false
                }

                ArmWay.STAY.value -> {
                    holder.armStatusIcon.setImageResource(R.drawable.arm_home)
                    holder.armHomeText.isSelected = true
                    holder.armOutsideText.isSelected = false
                    holder.armRemovalText.isSelected = false
                }

            }
            // Only one of the clear-alarm icon and the alarming icon is visible at a time. The
            // clear icon uses INVISIBLE so it keeps its space, while the alarming views use GONE.
            // The isRunning checks keep a running animation from being restarted.
            if (subsysStatusInfo.isAlarming) {
                holder.clearAlarmIcon.visibility = View.INVISIBLE
                holder.alarmingText.visibility = View.VISIBLE
                holder.alarmingIcon.visibility = View.VISIBLE
                if (!holder.alarmAnimation.isRunning) {
                    holder.alarmAnimation.start()
                }
            } else {
                holder.clearAlarmIcon.visibility = View.VISIBLE
                holder.alarmingText.visibility = View.GONE
                holder.alarmingIcon.visibility = View.GONE
                if (holder.alarmAnimation.isRunning) {
                    holder.alarmAnimation.stop()
                }
            }

            // The handlers capture this page's subsysStatusInfo, so taps report this subsystem's
            // id as it was when the page was built.
            holder.armOutsideText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(subsysStatusInfo.id, ArmWay.AWAY.value)
                }
            })

            holder.armHomeText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(subsysStatusInfo.id, ArmWay.STAY.value)
                }
            })

            holder.armRemovalText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onArm(subsysStatusInfo.id, ArmWay.DISARM.value)
                }
            })

            holder.moreIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                }
            })

            // Both alarm icons lead to the same onClearAlarm call, whichever of them the alarm
            // state above left visible.
            holder.alarmingIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onClearAlarm(subsysStatusInfo.id)
                }
            })

            holder.clearAlarmIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    armListener?.onClearAlarm(subsysStatusInfo.id)
                }
            })

        }

        container.addView(view)
        return view
    }

    /**
     * A page is rebuilt whenever the list serializes differently from the snapshot taken in
     * instantiateItem. POSITION_NONE makes the pager destroy and re-instantiate the page, and
     * POSITION_UNCHANGED keeps it. The String cast holds for views made here, since
     * instantiateItem always sets the tag.
     */
    override fun getItemPosition(obj: Any): Int {
        val tag = (obj as View).tag  // 绑定的数据源
        if (!TextUtils.equals(tag as String, JsonUtils.toJson(subsysStatusList))) {
            return POSITION_NONE
        }
        return POSITION_UNCHANGED
    }

    override fun getCount(): Int {
        return subsysStatusList.size
    }

    override fun onSubsysSelected(position: Int) {

    }

    /**
     * Finds every view of one page, from both sections, at construction. The iv_alarming view's
     * background must be an AnimationDrawable, or the cast in init throws ClassCastException.
     */
    class ViewHolder(view: View, context: Context) {
        val singleLayout: RelativeLayout
        val armStatusIcon: ImageView
        val clearAlarmIcon: ImageView
        val alarmingIcon: ImageView
        val moreIcon: ImageView
        val alarmingText: TextView
        val armOutsideText: TextView
        val armHomeText: TextView
        val armRemovalText: TextView
        val allLayout: LinearLayout
        val allAwayArmText: TextView
        val allStayArmText: TextView
        val allDisarmText: TextView
        val allClearText: TextView
        val subsystemList: RecyclerView
        val alarmAnimation: AnimationDrawable
        private val armStatusBar: LinearLayout

        init {
            singleLayout = view.findViewById(R.id.rly_single)
            armStatusIcon = view.findViewById(R.id.iv_arm_status)
            clearAlarmIcon = view.findViewById(R.id.iv_clear_alarm)
            alarmingIcon = view.findViewById(R.id.iv_alarming)
            moreIcon = view.findViewById(R.id.iv_more)
            alarmingText = view.findViewById(R.id.tv_alarming)
            armOutsideText = view.findViewById(R.id.tv_arm_outside)
            armHomeText = view.findViewById(R.id.tv_arm_home)
            armRemovalText = view.findViewById(R.id.tv_arm_removal)
            allLayout = view.findViewById(R.id.ly_all)
            allAwayArmText = view.findViewById(R.id.tv_all_away_arm)
            allStayArmText = view.findViewById(R.id.tv_all_stay_arm)
            allDisarmText = view.findViewById(R.id.tv_all_disarm)
            allClearText = view.findViewById(R.id.tv_all_clear)
            subsystemList = view.findViewById(R.id.rv_subsystem)
            alarmAnimation = alarmingIcon.background as AnimationDrawable

            armStatusBar = view.findViewById(R.id.ly_arm_status_bar)
            // On a pad the status bar gets half the screen width, for example 1536 px becomes 768
            // px. Its layout params must be RelativeLayout.LayoutParams for the cast to hold.
            if (Constant.IS_PAD) {
                var width = Utils.getScreenWidth(context)
                var param = armStatusBar.layoutParams as RelativeLayout.LayoutParams
                param.width = width / 2
                armStatusBar.layoutParams = param
            }
        }
    }
}
