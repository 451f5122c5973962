/*
 * Turns a tap into the host activity's back press and does nothing once the fragment has no
 * activity.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.component.main.page

import android.view.View

internal class MainPortraitBackClickListener(private val fragment: MainPortraitFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.activity?.onBackPressed()
    }
}
