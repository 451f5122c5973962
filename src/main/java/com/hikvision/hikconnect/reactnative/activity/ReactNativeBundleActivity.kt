package com.hikvision.hikconnect.reactnative.activity

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.reactnative.BuildConfig
import com.videogo.app.BaseActivity
import unnamed.R

/** The test page's React Native bundle information: which bundle the app carries, of what date, for which app type. */
class ReactNativeBundleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.test_bundle_info, BuildConfig.PAGKAGE_NAME, BuildConfig.PAGKAGE_DATE, BuildConfig.APP_TYPE)
        })
    }
}
