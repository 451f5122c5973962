/*
 * Shared stateless click listener whose onClick deliberately does nothing.
 */
package com.hikvision.hikconnect.add.search

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
