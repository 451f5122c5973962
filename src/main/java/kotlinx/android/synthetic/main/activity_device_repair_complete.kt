/*
 * Gives an Activity its finish button, found again by id on each read.
 */
package kotlinx.android.synthetic.main.activity_device_repair_complete

import android.app.Activity
import android.widget.Button
import unnamed.R

val Activity.btn_finish: Button
    get() = findViewById(R.id.btn_finish)
