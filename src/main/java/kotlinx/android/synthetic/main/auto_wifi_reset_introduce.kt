/*
 * Extension properties for the Wi-Fi reset introduction screen: its title and tip text views and
 * its reset and back buttons, each found by id when read.
 */
package kotlinx.android.synthetic.main.auto_wifi_reset_introduce

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import unnamed.R

val Activity.tvTitle: TextView
    get() = findViewById(R.id.tvTitle)

val Activity.tvTip: TextView
    get() = findViewById(R.id.tvTip)

val Activity.btnReset: Button
    get() = findViewById(R.id.btnReset)

val Activity.btnBack: Button
    get() = findViewById(R.id.btnBack)
