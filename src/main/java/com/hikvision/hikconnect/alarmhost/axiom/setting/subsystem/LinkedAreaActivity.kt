/*
 * Lets the user choose which areas are linked, from the areas passed in the launching intent, and
 * hands the choice back when leaving. onCreate reads the two integer lists, keeps a frozen copy of
 * the starting selection and gives the live mutable set to LinkedAreaAdapter. Row taps (through
 * onAreaChecked) and the select-all box both edit that same set, then refresh the adapter and the
 * box. onBackPressed sets a result only when the set differs from the frozen copy.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.subsystem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.widget.TitleBar
import unnamed.R

class LinkedAreaActivity : BaseAxiomActivity(), LinkedAreaAdapter.AreaCheckListener {

    private lateinit var mLinkedOrgId: Set<Int>
    private val canLinkAreas = ArrayList<Int>()
    private lateinit var mLinkedId: MutableSet<Int>
    private lateinit var mLinkedAreaAdapter: LinkedAreaAdapter
    override fun onAreaChecked(areaId: Int) {
        if (mLinkedId.contains(areaId)) {
            mLinkedId.remove(areaId)
        } else {
            mLinkedId.add(areaId)
        }
        // The box is checked exactly when the counts match, e.g. 3 linkable areas with 3 selected
        // ids.
        findViewById<CheckBox>(R.id.allSelectCb).isChecked = canLinkAreas.size == mLinkedId.size
        mLinkedAreaAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linked_area)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.relate_zone)
        findViewById<TitleBar>(R.id.title_bar).addBackButton { onBackPressed() }
        val linkedAreas = intent.getIntegerArrayListExtra("intent_sub_linked_area")
        val canLinkList = intent.getIntegerArrayListExtra("intent_sub_can_link_area")
        canLinkAreas.addAll(canLinkList)
        // A missing extra starts the selection empty.
        mLinkedId = linkedAreas?.toMutableSet() ?: HashSet()
        // A separate copy, so later edits to mLinkedId leave this baseline unchanged for
        // onBackPressed.
        mLinkedOrgId = mLinkedId.toSet()
        // The adapter holds this same set instance, so notifyDataSetChanged shows every edit made
        // here.
        mLinkedAreaAdapter = LinkedAreaAdapter(this, canLinkAreas, this, mLinkedId)
        findViewById<RecyclerView>(R.id.areaRv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.areaRv).adapter = mLinkedAreaAdapter
        findViewById<CheckBox>(R.id.allSelectCb).isChecked = canLinkAreas.size == mLinkedId.size
        findViewById<CheckBox>(R.id.allSelectCb).setOnClickListener {
            // Toggles: a full selection is cleared, anything less becomes full, e.g. 2 of 5
            // selected becomes all 5, since the set drops duplicates.
            if (canLinkAreas.size == mLinkedId.size) {
                mLinkedId.clear()
            } else {
                mLinkedId.addAll(canLinkAreas)
            }
            findViewById<CheckBox>(R.id.allSelectCb).isChecked =
                canLinkAreas.size == mLinkedId.size
            mLinkedAreaAdapter.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // Set equality ignores order; with no change no result is set and the caller gets the
        // default RESULT_CANCELED.
        if (mLinkedOrgId != mLinkedId) {
            Intent().apply {
                // Ids are sent ascending, e.g. {4, 1} becomes [1, 4].
                val idArray = mLinkedId.toIntArray().apply {
                    sort()
                }
                putExtra("result_sub_linked_area", idArray)
                setResult(Activity.RESULT_OK, this)
            }
        }
        super.onBackPressed()
    }


}
