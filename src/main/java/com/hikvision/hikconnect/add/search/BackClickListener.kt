/*
 * Sends a click on the back view to the search activity's onBackPressed, so it behaves like the
 * system back key.
 */
package com.hikvision.hikconnect.add.search

import android.view.View

internal class BackClickListener(private val activity: SeriesNumSearchActivity) : View.OnClickListener {

    override fun onClick( v: View) {
        activity.onBackPressed()
    }
}
