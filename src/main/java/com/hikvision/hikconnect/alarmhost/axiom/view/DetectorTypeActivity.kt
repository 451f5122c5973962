/*
 * Lists every DetectorType value with its text, checking the one whose name matches the incoming
 * extra. Tapping a row returns that type's enum name under the same key and closes the page. Rows
 * and types share one order, so a row position is also an index into types.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.alarmhost.axiom.model.CheckInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.SingleCheckAdapter
import com.videogo.pre.http.bean.isapi.constant.DetectorType
import com.videogo.widget.TitleBar
import unnamed.R

/** Picks the detector of a wired zone (com.videogo.EXTRA_DETECTOR_INFO, the current one); it goes back under the same key. */
class DetectorTypeActivity : BaseAxiomActivity(), SingleCheckAdapter.OnItemClickListener {

    /**
     * Enum declaration order fixes both the row order and the position-to-type mapping used in
     * onItemClick.
     */
    private val types = DetectorType.values()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.detector_type)
            addBackButton()
        }
        // With the extra missing, current is null and no row starts out checked.
        val current = intent.getStringExtra(EXTRA_DETECTOR)
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@DetectorTypeActivity)
            // map keeps the order of types, so row i stands for types[i].
            adapter = SingleCheckAdapter(types.map { CheckInfo(getString(it.resId), it.name == current) },
                this@DetectorTypeActivity, this@DetectorTypeActivity)
        }
    }

    override fun onItemClick(position: Int) {
        // The enum name is returned, the same form the check against current uses.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_DETECTOR, types[position].name))
        finish()
    }

    companion object {
        private const val EXTRA_DETECTOR = "com.videogo.EXTRA_DETECTOR_INFO"
    }
}
