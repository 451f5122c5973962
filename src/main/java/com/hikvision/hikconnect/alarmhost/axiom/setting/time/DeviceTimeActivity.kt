/*
 * Shows the time-management and daylight pages in a ViewPager, with a RadioGroup tab bar kept in
 * step with it. Checking a radio button moves the pager through RadioTabListener. Swiping the
 * pager checks the matching button in onPageSelected. The adapter keeps each page's fragment in an
 * activity field and creates it only while that field is null. Both listeners assume exactly the
 * two pages that getCount reports.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.time

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.RadioGroup

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import kotlinx.android.synthetic.main.activity_device_time.*

import unnamed.R

class DeviceTimeActivity : BaseAxiomActivity() {

    private var timeManagementFragment: TimeManagementFragment? = null
    private var daylightFragment: DaylightFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_time)
        title_bar.setTitle(R.string.device_time)
        title_bar.addBackButton()

        this.timeViewPager.adapter = MyPagerAdapter(supportFragmentManager)

        this.timeTab.setOnCheckedChangeListener(RadioTabListener())
        this.timeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Any index other than 0 checks the daylight button, and with a count of 2 that can
            // only be index 1. The check change then reaches RadioTabListener, which sets
            // currentItem to the page already selected.
            override fun onPageSelected(index: Int) {
                if (index == 0) {
                    timeTab.check(R.id.timeManagement)
                } else {
                    timeTab.check(R.id.daylight)
                }
            }
        })

    }

    inner class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> {
                    if (timeManagementFragment == null) {
                        timeManagementFragment = TimeManagementFragment()
                    }
                    return timeManagementFragment
                }
                1 -> {
                    if (daylightFragment == null) {
                        daylightFragment = DaylightFragment()
                    }
                    return daylightFragment
                }
            }
            // Positions outside 0 and 1 return null. The pager never asks for them while getCount
            // returns 2.
            return null
        }

        override fun getCount(): Int {
            return 2
        }
    }

    private inner class RadioTabListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // Ids other than the two tab buttons are ignored, and the page stays where it is.
            if (checkedId == R.id.timeManagement) {
                timeViewPager.currentItem = 0
            } else if (checkedId == R.id.daylight) {
                timeViewPager.currentItem = 1
            }
        }
    }
}
