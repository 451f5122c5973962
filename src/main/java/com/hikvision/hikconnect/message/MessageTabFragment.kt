/*
 * Hosts a pager of message lists (alarm events, call log, system messages and Evbeza) under a tab
 * strip, with a filter button and an edit/cancel check-mode button in the title bar. Tab state
 * lives in three lists: tabTypes holds categories, while titles and fragments are kept
 * index-aligned by addTab and removeTab. TabPagerAdapter reads the same two list objects, so edits
 * show after notifyAdapterChanged. Setup runs onViewCreated, then initData and setupTabs, which
 * calls rebuildTabs, initTitleBar and initViews. Later changes come from updateTabLayout,
 * setEvbezaTabVisible and EventBus events for filter choice, logout, tab switching and call-log
 * refresh.
 */
package com.hikvision.hikconnect.message

import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.message.alarm.FilterInfo
import com.hikvision.hikconnect.message.alarm.MessageFragment
import com.hikvision.hikconnect.message.calling.CallingLogListFragment
import com.hikvision.hikconnect.message.evbeza.PyroMessageListFragment
import com.hikvision.hikconnect.message.system.SystemMessageFragment
import com.videogo.app.BaseFragment
import com.videogo.arouter.reactnative.MessageFilterService
import com.videogo.eventbus.ChangeMsgTabEvent
import com.videogo.eventbus.LogoutEvent
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.widget.CheckTextButton
import com.videogo.widget.EnhanceTabLayout
import com.videogo.widget.TitleBar

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventCategory
import unnamed.ResourceIds2.ColorRes
import unnamed.ResourceIds2.DrawableRes
import unnamed.ResourceIds2.IdRes
import unnamed.ResourceIds2.LayoutRes
import unnamed.ResourceIds2.StringRes
import unnamed.AppConfig
import unnamed.RefreshCallLogEvent
import unnamed.MessageFilterSelectedEvent
import unnamed.FilterModeEvent
import unnamed.AnalyticsEvent
import unnamed.CheckableFragment
import unnamed.LocalInfo
import unnamed.Logger

/**
 * Registered with ARouter under the "/message/main" route. The OnClickListener role only serves
 * the filter button, whose id is the one onClick checks.
 */
@Route(path = "/message/main")
class MessageTabFragment : BaseFragment(), View.OnClickListener {

    private lateinit var titleBar: TitleBar
    private lateinit var tabLayout: EnhanceTabLayout
    /**
     * Nullable because several public methods may run before the view exists; visibility is set by
     * onCheckModeChanged, enableFilterButton, updateFilterButton and the filter and logout
     * handlers.
     */
    private var filterButton: TextView? = null
    /**
     * Created by initTitleBar and hidden until setCheckModeVisible(true); its checked state is
     * what turns check mode on and off.
     */
    private var checkModeButton: CheckTextButton? = null
    private lateinit var viewPager: ViewPager
    /**
     * Null before initViews and again after a logout, which is why most callers test it before
     * use.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    private var settings: LocalInfo? = null
    /**
     * The four page fields below are created lazily by addTab and reused on every rebuild, so a
     * page keeps its instance when its tab is removed and re-added; only logout sets them back to
     * null.
     */
    private var pyroFragment: PyroMessageListFragment? = null
    private var callLogFragment: CallingLogListFragment? = null
    private var alarmFragment: MessageFragment? = null
    private var systemFragment: Fragment? = null
    private var selectAllText: TextView? = null

    /**
     * Defaults are overwritten in initData from resources; updateTabLayout and setEvbezaTabVisible
     * test titles.contains on these strings to decide whether a tab is present.
     */
    private var alarmTitle = ""
    private var callLogTitle = ""
    private var evbezaTitle = "Evbeza"
    private var systemTitle = "System"

    /**
     * These flags record the requested state even when a tab change is skipped, so a later rebuild
     * (for example, clearing a filter) restores the intended tabs.
     */
    private var evbezaEnabled = true
    private var callLogEnabled = false

    /**
     * Shared by reference with pagerAdapter, so titles[i] must stay the label of fragments[i];
     * both are changed only by addTab, removeTab and clear.
     */
    private var titles: MutableList<String> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Set by initData and cleared on logout; onResume and onHiddenChanged run initData again while
     * it is false.
     */
    var dataLoaded = false
    private var filterInfo: FilterInfo = FilterInfo()
    /**
     * Mirrors the check-mode button; while true, updateTabLayout does nothing so pages are not
     * reordered under a selection.
     */
    private var checkMode = false
    /**
     * Records each category passed to addTab and not since passed to removeTab; updateTabLayout
     * sorts it by priority and replays addTab to set tab order.
     */
    private var tabTypes: MutableList<EventCategory> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        Logger.info(TAG, "onCreateView: ")
        // Only inflates the layout; views are bound in onViewCreated once the hierarchy exists.
        return inflater.inflate(LayoutRes.message_tab_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated: ")
        titleBar = view.findViewById(IdRes.title_bar)
        titleBar.setTitle(StringRes.message)
        tabLayout = view.findViewById(IdRes.message_title_tab)

        filterButton = view.findViewById(IdRes.message_filter)
        filterButton!!.setOnClickListener(this)
        viewPager = view.findViewById(IdRes.content)
        selectAllText = view.findViewById(IdRes.select_all)
        // Tabs, the adapter and the title bar buttons must exist before registering, because the
        // sticky MessageFilterSelectedEvent is delivered during register and its handler uses
        // filterButton, fragments and tabLayout.
        initData()
        EventBus.getDefault().register(this)
    }

    /**
     * Loads the tab titles from resources, then builds all tabs. dataLoaded is set last, so it
     * only becomes true once setup has run.
     */
    private fun initData() {

        Logger.debug(TAG, "initData()")
        alarmTitle = resources.getString(StringRes.alarm_event)
        callLogTitle = resources.getString(StringRes.call_log)
        systemTitle = resources.getString(StringRes.server)
        evbezaTitle = resources.getString(EventCategory.EVBEZA.titleResId)
        settings = LocalInfo.getInstance()
        // Reset on every call, so after a logout and re-init the Evbeza tab comes back even if it
        // was turned off before.
        evbezaEnabled = true
        setupTabs()

        dataLoaded = true
    }

    private fun initTitleBar() {
        Logger.debug(TAG, "initTitleBar()")
        // Cleared first so that calling initData again after a logout does not stack a second edit
        // button in the title bar.
        titleBar.buttonContainer.removeAllViews()
        checkModeButton = titleBar.addBackButton(getText(StringRes.edit_txt), getText(StringRes.hc_public_cancel), CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onCheckModeChanged(buttonView, isChecked)
        })
        checkModeButton!!.visibility = View.GONE
    }

    /**
     * Applies check mode to whichever page is shown. That page must be a CheckableFragment, or the
     * cast throws. The handler then updates the filter button and tab strip.
     */
    private fun onCheckModeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        OblatixLog.log(AnalyticsEvent(160005))
        checkMode = isChecked
        (pagerAdapter!!.getItem(
            viewPager.currentItem
        ) as CheckableFragment).setCheckMode(isChecked)
        // Sends the inverse flag, so listeners get false while editing and true when editing ends.
        EventBus.getDefault().post(FilterModeEvent(!isChecked))
        // The filter button never shows on the Evbeza or system page, and is hidden on other
        // pages while check mode is on.
        filterButton!!.visibility =
            if (pagerAdapter!!.getItem(viewPager.currentItem) is PyroMessageListFragment
                || pagerAdapter!!.getItem(viewPager.currentItem) is SystemMessageFragment
            ) {
                View.GONE
            } else {
                if (isChecked) View.GONE else View.VISIBLE
            }
        // Example: with three tabs the strip hides while checking and shows again on cancel; with
        // a single tab it stays hidden either way.
        tabLayout.visibility = if (isChecked || titles.size <= 1) View.GONE else View.VISIBLE
    }


    /**
     * Recreates one custom tab view per entry in titles, then reselects the page the pager is
     * already on so the strip and pager agree after a rebuild.
     */
    private fun initTabLayout() {
        Logger.debug(TAG, "initTabLayout() ")
        // Read before the tabs are removed, since removing tabs can change the strip's selection
        // but not the pager's index.
        val currentIndex: Int = viewPager.currentItem
        tabLayout.tabLayout.removeAllTabs()
        for (title in titles) {
            tabLayout.tabTitles.add(title)
            val tabView: View = EnhanceTabLayout.createTabView(tabLayout.context, title, tabLayout.indicatorWidth, tabLayout.tabTextSize, tabLayout.tabTextColor)
            tabLayout.tabViews.add(tabView)
            tabLayout.innerTabLayout.addTab(tabLayout.innerTabLayout.newTab().setCustomView(tabView))
        }
        // Guards against a shrunk tab list. For example, index 3 with only two titles skips the
        // selection.
        if (currentIndex < titles.size) {
            val tab: TabLayout.Tab? = tabLayout.tabLayout.getTabAt(currentIndex)
            if (tab != null) {
                tab.select()
            }
        }
        // With one tab there is nothing to switch between, so the strip is hidden and left in its
        // default mode.
        if (titles.size > 1) {
            tabLayout.visibility = View.VISIBLE
            tabLayout.tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            tabLayout.tabLayout.getTabAt(viewPager.currentItem)!!.select()
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    private fun initViews() {
        Logger.debug(TAG, "initViews()")
        // The adapter gets the same list objects, not copies, so later addTab and removeTab calls
        // only need notifyDataSetChanged to reach the pager.
        pagerAdapter = TabPagerAdapter(childFragmentManager)
        pagerAdapter!!.titles = titles
        pagerAdapter!!.fragments = fragments
        // A limit of 3 keeps three pages on each side alive, which covers the most tabs addTab can
        // create (one per category), so switching tabs does not recreate pages.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = pagerAdapter
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                Logger.debug(TAG, "onPageSelected: $position")
                // Leaving a page ends check mode, so a selection made on one list is not carried
                // over to another.
                checkModeButton!!.isChecked = false
            }
        })
        // Feeds pager scrolling into the inner TabLayout as well as linking it through
        // setupWithViewPager below.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout.tabLayout))
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Hides the button only when neither the alarm page nor the call-log page is current with at
     * least one event, and only if no filter is set; with a filter set the button stays, so the
     * filter can still be changed. Example: the call-log page is current with 5 events, so the
     * first test fails and the button shows unless check mode is on.
     */
    fun enableFilterButton() {
        Logger.debug(TAG, "enableFilterButton()")
        if (filterButton == null) {
            return
        }
        if ((alarmFragment == null
                    || alarmFragment!!.events.size <= 0 || alarmFragment !== pagerAdapter!!.getItem(
                    viewPager.currentItem
                ))
            && (callLogFragment == null
                    || callLogFragment!!.callingEvents.size <= 0 || callLogFragment !== pagerAdapter!!.getItem(
                    viewPager.currentItem
                ))
        ) {
            if (filterInfo.isFilterEmpty()) {
                filterButton!!.visibility = View.GONE
                Logger.debug(TAG, "enableFilterButton() called with: enable = GONE ")
            }
        } else if (!checkMode) {
            filterButton!!.visibility = View.VISIBLE
            Logger.debug(TAG, "enableFilterButton() called with: enable = VISIBLE")
        }
    }

    /**
     * Reloads each page that has been created; pages never added are still null and are skipped.
     * The Evbeza page also gets the current enabled flag.
     */
    fun refresh() {
        Logger.info(TAG, "messagefragment == null?" + (alarmFragment == null) + ",callogfragment == null?" + (callLogFragment == null) + ",pyroMessageListFragment == null?" + (pyroFragment == null))
        if (alarmFragment != null) {
            alarmFragment!!.refresh()
        }
        if (callLogFragment != null) {
            callLogFragment!!.freshData()
        }
        if (pyroFragment != null) {
            pyroFragment!!.refresh(evbezaEnabled)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug(TAG, "onHiddenChanged() called with: hidden = [$hidden]")
        // On becoming visible again (as after a logout while hidden), setup is rebuilt first so
        // pagerAdapter exists before the current page is marked visible.
        if (!hidden) {
            if (!dataLoaded) {
                initData()
            }

            if (pagerAdapter != null) {
                Logger.debug(TAG, "onHiddenChanged: setUserVisibleHint(true)")
                pagerAdapter!!.getItem(viewPager.currentItem)!!.userVisibleHint = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume: ")
        if (!dataLoaded) {
            initData()
        }
        // Clears the stored show-message-tab flag once this screen has resumed, so it does not
        // trigger again.
        if (settings != null && settings!!.isShowMessageTab) {
            settings!!.isShowMessageTab = false
        }

        // Only marks the page visible when this fragment itself is visible, and only when the
        // pager index is within the adapter's count.
        if (pagerAdapter != null && userVisibleHint && isVisible) {
            Logger.debug(TAG, "onResume: setUserVisibleHint(true)")
            if (viewPager.currentItem < pagerAdapter!!.count
            ) {
                pagerAdapter!!.getItem(viewPager.currentItem)!!.userVisibleHint = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView: ")
        // Paired with the register call in onViewCreated, so events stop once the views are gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing before initTitleBar has created the button.
     */
    fun setCheckModeChecked(checked: Boolean) {
        if (checkModeButton != null) {
            checkModeButton!!.isChecked = checked
        }
    }

    /**
     * Reports false before the button exists, which lets setEvbezaTabVisible run early without
     * ending up in its check-mode return.
     */
    fun isCheckModeChecked(): Boolean {
        return if (checkModeButton != null) {
            checkModeButton!!.isChecked
        } else {
            false
        }
    }

    /**
     * Acts only on the call-log or alarm page. For the call-log page it first refreshes the tabs,
     * then shows the filter button unless the list adapter exists and is empty. A null adapter
     * counts as non-empty, so the button shows. Other pages leave the button unchanged.
     */
    fun updateFilterButton(showCallLog: Boolean) {
        if (showCallLog && callLogFragment != null && callLogFragment === pagerAdapter!!.getItem(
                viewPager.currentItem
            )
        ) {
            updateTabLayout()
            callLogEnabled = showCallLog
            if (callLogFragment != null && callLogFragment!!.adapter_callingLog != null && callLogFragment!!.adapter_callingLog.count == 0) {
                filterButton!!.visibility = View.GONE
                Logger.debug(TAG, " hide filterButton")
            } else {
                filterButton!!.visibility = View.VISIBLE
            }
        } else if (alarmFragment != null && alarmFragment === pagerAdapter!!.getItem(
                viewPager.currentItem
            )
        ) {
            if (alarmFragment != null && alarmFragment!!.adapter_alarm != null && alarmFragment!!.adapter_alarm.count == 0) {
                filterButton!!.visibility = View.GONE
                Logger.debug(TAG, " hide filterButton")
            } else {
                filterButton!!.visibility = View.VISIBLE
            }

        }
    }

    fun hideFilterButton() {
        filterButton!!.visibility = View.GONE
    }

    /**
     * Does nothing before initViews or after logout. When it does run, getItemPosition decides
     * which pages the pager rebuilds.
     */
    private fun notifyAdapterChanged() {
        Logger.debug(TAG, "notifyDataSetChanged")
        if (pagerAdapter != null) {
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The call-log tab is kept only while the call log has events. The system tab is kept only
     * while MQTT support is on. If either changes, tabs are rebuilt in priority order and the page
     * that was showing stays selected.
     */
    fun updateTabLayout() {
        Logger.debug(TAG, "updateTabLayout()")
        if (checkMode) {
            return
        }
        // Captured before any rebuild because the fragment's index may change. It is used to jump
        // back to the same page afterwards.
        val mCurrentFragment = pagerAdapter!!.getItem(viewPager.currentItem)
        var updateAdapter = false
        if (callLogFragment != null && callLogFragment!!.callingEvents.size > 0) {
            if (!titles.contains(callLogTitle)) {
                addTab(EventCategory.CALL)
                updateAdapter = true
            }
        } else {
            if (titles.contains(callLogTitle)) {
                removeTab(EventCategory.CALL)
                updateAdapter = true
            }
        }

        if (AppConfig.MQTT_SUPPORT.isMQTTSupport()) {
            if (!titles.contains(systemTitle)) {
                addTab(EventCategory.SERVER)
                updateAdapter = true
            }

        } else {
            if (titles.contains(systemTitle)) {
                removeTab(EventCategory.SERVER)
                updateAdapter = true
            }
        }

        if (updateAdapter) {
            // Sorts descending by priority, then clears and replays addTab in that order. Example:
            // if the sort gives [alarm, system, call] while the call log was at index 1, it moves
            // to index 2 and the pager jumps there without animation.
            Collections.sort(
                tabTypes,
                Comparator<EventCategory> { o1, o2 -> o2.priority.compareTo(o1.priority) }
            )
            titles.clear()
            fragments.clear()
            for (i in 0 until tabTypes.size) {
                addTab(tabTypes[i])
            }
            notifyAdapterChanged()
            if (fragments.contains(mCurrentFragment) && viewPager.currentItem != fragments.indexOf(mCurrentFragment)) {
                viewPager.setCurrentItem(fragments.indexOf(mCurrentFragment), false)
            }
        }
        // Runs even when nothing changed, so strip visibility and the selected tab are always
        // brought in line with titles.
        initTabLayout()
    }

    /**
     * The flag is stored before the early returns, so a later rebuild still honours it. Adding
     * appends the Evbeza tab at the end without re-sorting. skipLayout lets a caller defer
     * initTabLayout to batch several changes.
     */
    fun setEvbezaTabVisible(enabled: Boolean, skipLayout: Boolean) {
        evbezaEnabled = enabled
        if (isCheckModeChecked()) {
            return
        }
        // While a filter is set, the Evbeza tab stays removed, as in the filter handler.
        if (filterInfo!!.isHasFilter) {
            return
        }
        if (enabled) {
            if (!titles.contains(evbezaTitle)) {
                addTab(EventCategory.EVBEZA)
                notifyAdapterChanged()
            }
        } else {
            if (titles.contains(evbezaTitle)) {
                removeTab(EventCategory.EVBEZA)
                notifyAdapterChanged()
            }
        }
        if (!skipLayout) {
            initTabLayout()
        }
    }

    /**
     * Lets the pages reach the shared select-all label in this layout.
     */
    fun getSelectAllText(): TextView? {
        return selectAllText
    }

    fun setCheckModeVisible(visible: Boolean) {
        Logger.debug(TAG, "setCheckModeButtonVisibility() called with: visible = [$visible]")
        if (checkModeButton != null) {
            // Unchecked before hiding, so check mode never stays on with no visible button to end
            // it.
            if (!visible) {
                setCheckModeChecked(false)
            }
            checkModeButton?.visibility = if (visible) View.VISIBLE else View.GONE
            Logger.debug(TAG, "mCheckModeButton.setVisibility: $visible")
        }
    }

    /**
     * Always includes the call-log tab at setup; Evbeza follows evbezaEnabled and the system tab
     * follows MQTT support. initTitleBar runs before initViews because the page listener set in
     * initViews uses checkModeButton. The strip starts hidden until initTabLayout decides.
     */
    private fun setupTabs(): Boolean {
        val showCallLog: Boolean = true
        callLogEnabled = showCallLog
        rebuildTabs(evbezaEnabled, showCallLog, AppConfig.MQTT_SUPPORT.isMQTTSupport())
        initTitleBar()
        initViews()
        tabLayout.visibility = View.GONE
        if (pagerAdapter != null) {
            Logger.debug(TAG, "onResult: setUserVisibleHint(true)")
            // rebuildTabs always adds the alarm page, so the list is not empty here.
            pagerAdapter!!.getItem(viewPager.currentItem)!!.userVisibleHint = true
        }
        return showCallLog
    }

    /**
     * Base order is alarm, call log, system, Evbeza; updateTabLayout later reorders by priority.
     */
    private fun rebuildTabs(pyroEnabled: Boolean, showCallLog: Boolean, systemEnabled: Boolean) {
        // Only titles and fragments are cleared; cached fragment instances are reused by addTab,
        // and tabTypes keeps its entries.
        titles.clear()
        fragments.clear()
        addTab(EventCategory.ALARM)
        Logger.debug(TAG, "initFragments: add MessageFragment")
        if (showCallLog) {
            addTab(EventCategory.CALL)
            Logger.debug(TAG, "initFragments: add CallLogListFragment")
        }
        if (systemEnabled) {
            addTab(EventCategory.SERVER)
            Logger.debug(TAG, "initFragments: add SystemListFragment")
        }
        if (pyroEnabled) {
            addTab(EventCategory.EVBEZA)
            Logger.debug(TAG, "initFragments: add pyroMessageListFragment")
        }
        notifyAdapterChanged()
    }

    /**
     * Holds no data of its own; the host assigns its lists. getCount is 0 until fragments is set.
     */
    class TabPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {
        var titles: List<String>? = null
        var fragments: List<Fragment>? = null
        override fun getPageTitle(position: Int): CharSequence {
            return if (titles != null) titles!![position] else ""
        }

        override fun getCount(): Int {
            return if (fragments != null) fragments!!.size else 0
        }

        /**
         * Returns null past the end instead of throwing, which the host's callers rely on with
         * their own checks or !! operators.
         */
        override fun getItem(position: Int): Fragment? {
            return if (position < fragments!!.size) {
                fragments!![position]
            } else null
        }

        // The alarm page is kept in place; every other page is recreated on data changes
        override fun getItemPosition(`object`: Any): Int {
            return if (`object` is MessageFragment) POSITION_UNCHANGED else POSITION_NONE
        }

        /**
         * Left empty, so saved pager state is ignored and pages always come from the fragments
         * list.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }
    }

    override fun onClick(view: View?) {

        if (view!!.id == IdRes.message_filter) {
            // Evbeza devices are left out of the filter choices.
            val messageFilterService = ARouter.getInstance().build("/reactnative/messagefilter").navigation() as MessageFilterService?
            val deviceInfoList = DeviceManager.getDevice<DeviceInfoExt>().toMutableList()
            val iterator = deviceInfoList.iterator()
            while (iterator.hasNext()) {
                val deviceModel = iterator.next() as DeviceInfoExt
                if (deviceModel.deviceModel === DeviceModel.EVBEZA) {
                    iterator.remove()
                }
            }
            // An unset device serial or message type is passed as "-1", so the filter screen
            // always gets a value for both.
            messageFilterService?.goToMessageFilter(context, deviceInfoList, if (FilterInfo.isEmptyValue(filterInfo.selectedDeviceSerial())) "-1" else filterInfo.selectedDeviceSerial()!!, if (FilterInfo.isEmptyValue(filterInfo.selectedMessageType())) "-1" else filterInfo.selectedMessageType()!!)
        }
    }

    /**
     * Removal goes through updateTabLayout, which drops the system tab only when MQTT support is
     * off and check mode is not on. The reference is cleared only if the tab actually went, so a
     * later addTab creates a fresh page.
     */
    fun removeServerTab() {
        Logger.debug(TAG, "removeServerMessageTab")
        if (systemFragment != null && fragments.contains(systemFragment)) {
            updateTabLayout()
            if (!fragments.contains(systemFragment)) {
                systemFragment = null
            }
        }
    }

    /**
     * Appends at the end, so order follows call order. Repeated calls for a type whose title is
     * already present change nothing. Example: titles [alarm] plus addTab(CALL) gives titles
     * [alarm, call log] and fragments [alarmFragment, callLogFragment].
     */
    private fun addTab(type: EventCategory) {
        if (!tabTypes.contains(type)) {
            tabTypes.add(type)
        }
        var title = resources.getString(type.titleResId)
        when (type) {
            EventCategory.ALARM -> {
                if (!titles.contains(title)) {
                    titles.add(title)
                    if (alarmFragment == null) {
                        alarmFragment = MessageFragment()
                    }
                    fragments.add(alarmFragment!!)
                }
            }
            EventCategory.CALL -> {
                if (!titles.contains(title)) {
                    titles.add(title)
                    if (callLogFragment == null) {
                        callLogFragment = CallingLogListFragment()
                    }
                    fragments.add(callLogFragment!!)
                }
            }
            EventCategory.SERVER -> {
                if (!titles.contains(title)) {
                    titles.add(title)
                    if (systemFragment == null) {
                        systemFragment = SystemMessageFragment()
                    }
                    fragments.add(systemFragment!!)
                }
            }
            EventCategory.EVBEZA -> {
                if (!titles.contains(title)) {
                    titles.add(title)
                    if (pyroFragment == null) {
                        pyroFragment = PyroMessageListFragment()
                    }
                    fragments.add(pyroFragment!!)
                }
            }
        }
    }

    /**
     * Removes the title and the cached page from the lists but keeps the instance in its field, so
     * addTab can reuse it later.
     */
    private fun removeTab(type: EventCategory) {
        tabTypes.remove(type)
        var title = resources.getString(type.titleResId)
        when (type) {
            EventCategory.ALARM -> {
                if (titles.contains(title)) {
                    titles.remove(title)
                    alarmFragment?.let { fragments.remove(it) }
                }
            }
            EventCategory.CALL -> {
                if (titles.contains(title)) {
                    titles.remove(title)
                    callLogFragment?.let { fragments.remove(it) }
                }
            }
            EventCategory.SERVER -> {
                if (titles.contains(title)) {
                    titles.remove(title)
                    systemFragment?.let { fragments.remove(it) }
                }
            }
            EventCategory.EVBEZA -> {
                if (titles.contains(title)) {
                    titles.remove(title)
                    pyroFragment?.let { fragments.remove(it) }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        Logger.debug(TAG, "onEventMainThread() called with: LogoutEventevent = [$event]")
        // Dropping the adapter and page references makes the next initData (from onResume or
        // onHiddenChanged) build fresh pages; rebuildTabs clears the old list contents then.
        dataLoaded = false
        viewPager.adapter = null
        callLogFragment = null
        alarmFragment = null
        pyroFragment = null
        systemFragment = null
        pagerAdapter = null
        filterButton!!.visibility = View.GONE
    }

    /**
     * Sticky, so the last selection is delivered as soon as onViewCreated registers. Nothing
     * changes unless the device or message type differs from the stored filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: MessageFilterSelectedEvent) {
        Logger.debug(TAG, "onEventMainThread() called with: MessageFilterSelectedEventevent = [$event]")
        if (filterInfo.isDifferentFrom(event.deviceSerial, event.messsageType)) {
            Logger.debug(TAG, "onEventMainThread: 筛选条件改变")
            filterInfo.deviceSerial = event.deviceSerial
            filterInfo.messageType = event.messsageType
            // With a filter set, the Evbeza and system tabs are removed and the call-log tab is
            // restored if enabled. Clearing the filter rebuilds the full tab set.
            if (filterInfo.isHasFilter) {
                if (evbezaEnabled && pyroFragment != null) {
                    removeTab(EventCategory.EVBEZA)
                    Logger.info(TAG, "MessageFilterSelectedEvent onEventMainThread into mFilterMode: remove evbezaTitle fragment")

                }
                // Identity check over fragments, so the call-log tab is re-added only if its own
                // instance is missing.
                if (callLogEnabled && callLogFragment != null) {
                    var containsFragment = false
                    for (f in fragments) {
                        if (f === callLogFragment) {
                            containsFragment = true
                        }
                    }
                    if (!containsFragment) {
                        addTab(EventCategory.CALL)
                        Logger.info(TAG, "MessageFilterSelectedEvent onEventMainThread into mFilterMode: restore call log fragment")
                    }
                }

                systemFragment?.let {
                    if (fragments.contains(it)) {
                        removeTab(EventCategory.SERVER)
                    }
                }
                notifyAdapterChanged()
            } else {
                rebuildTabs(evbezaEnabled, callLogEnabled, AppConfig.MQTT_SUPPORT.isMQTTSupport())
            }
            // Recomputed here because the filter branch edits the lists without calling
            // initTabLayout.
            tabLayout.visibility = if (titles.size <= 1) View.GONE else View.VISIBLE
            if (filterInfo.isHasFilter) {
                // The button is highlighted while a filter is active and returns to its plain
                // style when the filter is cleared.
                filterButton!!.setBackground(resources.getDrawable(DrawableRes.message_filter_highlight_bg))
                filterButton!!.setTextColor(resources.getColor(ColorRes.c1))
            } else {
                filterButton!!.setBackground(null)
                filterButton!!.setTextColor(resources.getColor(ColorRes.c12))
            }
            // A filter change hides the edit button; the pages can show it again through
            // setCheckModeVisible.
            if (checkModeButton != null && checkModeButton!!.visibility == View.VISIBLE) {
                checkModeButton!!.visibility = View.GONE
            }
        } else {
            Logger.debug(TAG, "onEventMainThread: 筛选条件未改变")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeMsgTabEvent) {
        // For type 3, the system tab is forced in by a rebuild with systemEnabled true if it is
        // missing, then the pager scrolls to it with animation.
        if (event.type == 3) {
            if (systemFragment == null || !fragments.contains(systemFragment)) {
                rebuildTabs(evbezaEnabled, callLogEnabled, true)
                initTabLayout()
            }
            if (viewPager.currentItem != fragments.indexOf(systemFragment)) {
                viewPager.setCurrentItem(fragments.indexOf(systemFragment), true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshCallLogEvent) {
        Logger.debug(TAG, "onEventMainThread() called with: event = [$event]")
        // Only a call-log page that has been created is reloaded; otherwise the event is ignored.
        if (callLogFragment != null) {
            callLogFragment!!.freshData()
        }
    }

    companion object {
        private const val TAG = "MessageTabFragment"
    }
}
