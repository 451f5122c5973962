/*
 * Dialog handler that ignores which button was pressed, sets the search activity's password to
 * null and then refreshes its view.
 */
package com.hikvision.hikconnect.add.search

import android.content.DialogInterface

internal class ClearSerialClickListener(private val activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {

    override fun onClick( dialog: DialogInterface, which: Int) {
        SeriesNumSearchActivity.setPassword(activity, null)
        SeriesNumSearchActivity.refreshView(activity)
    }
}
