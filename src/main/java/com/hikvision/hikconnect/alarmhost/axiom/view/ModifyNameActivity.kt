/*
 * Edits a name: the field starts with the incoming name, and Save trims the text and checks its
 * length against the given bounds, 1 to 32 when absent. A name in range returns under both the
 * incoming key and com.videogo.EXTRA_NAME and closes the page; otherwise a toast shows the bounds
 * and the page stays open.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * Renames a zone or extension device (com.videogoEXTRA_WIRELESS_DEVICE_NAME): the new name, of a
 * length within com.videogoEXTRA_RANGE_MIN and _MAX when given, goes back under the same key.
 */
class ModifyNameActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_name)
        val nameEdit = findViewById<EditText>(R.id.et_name)
        nameEdit.setText(intent.getStringExtra(EXTRA_NAME))
        // The bounds are read as Serializable Int extras, so an absent extra falls back to the
        // default.
        val min = intent.getSerializableExtra("com.videogoEXTRA_RANGE_MIN") as Int? ?: 1
        val max = intent.getSerializableExtra("com.videogoEXTRA_RANGE_MAX") as Int? ?: 32
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.modify_name)
            addBackButton()
            addRightButton(getString(R.string.save)) {
                // Example: "  ab " trims to "ab", length 2, which passes with the defaults; a
                // blank entry trims to length 0 and fails the minimum.
                val name = nameEdit.text.toString().trim()
                if (name.length < min || name.length > max) {
                    showToast(getString(R.string.name_length_range, min, max))
                } else {
                    // The same name goes under two keys, so a caller reading either one gets it.
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_NAME, name).putExtra("com.videogo.EXTRA_NAME", name))
                    finish()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_NAME = "com.videogoEXTRA_WIRELESS_DEVICE_NAME"
    }
}
