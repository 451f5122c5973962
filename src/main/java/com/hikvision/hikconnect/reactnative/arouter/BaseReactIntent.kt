/*
 * Builds the launch intent of the hybrid host activity from a business line, an entry page and,
 * when set, a device serial, each put as an extra under those names.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.videogo.ezhybridnativesdk.EZReactActivity

/** The intent of a hybrid page: its business line, its entry page and the device it is about. */
class BaseReactIntent {

    class Builder {
        private var biz: String? = null
        private var entry: String? = null
        private var subSerial: String? = null

        fun biz(biz: String) = apply { this.biz = biz }

        fun entry(entry: String) = apply { this.entry = entry }

        fun subSerial(subSerial: String) = apply { this.subSerial = subSerial }

        fun create(context: Context): Intent {
            val intent = Intent(context, EZReactActivity::class.java)
                .putExtra("biz", biz)
                .putExtra("entry", entry)
            // With no serial set, no extra is added.
            subSerial?.let { intent.putExtra("subSerial", it) }
            // Outside an activity, such as from the application context, startActivity needs a new
            // task or it throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
