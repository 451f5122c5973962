package com.hikvision.hikconnect.playui.base.page

import com.videogo.app.BaseActivity

open class PlayActivity : BaseActivity() {

    final override fun onBackPressed() { // Called when the activity has detected the user's press of the back key.
        var handled = true // 只要有一个 PlayFragment 返回 false，就不再询问其余的，也不执行默认返回
        // Only PlayFragments are asked, in fragment-manager order. With none, the default back
        // always runs.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PlayFragment) {
                if (handled) {
                    handled = fragment.handleBackPressed()
                }
            }
        }
        if (handled) { // 是否 finish() 推出页面
            super.onBackPressed()
        }
    }
}
