package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.os.Bundle
import android.support.v4.app.Fragment
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.widget.TitleBar
import unnamed.R

/** Shows one of the hub's settings pages (a fragment, by class name) under its title. */
class AxiomSettingPageActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom_setting_page)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(intent.getIntExtra(EXTRA_TITLE, R.string.setting))
            addBackButton()
        }
        if (savedInstanceState == null) {
            val page = Class.forName(intent.getStringExtra(EXTRA_PAGE)!!).newInstance() as Fragment
            supportFragmentManager.beginTransaction().add(R.id.fl_content, page).commit()
        }
    }

    /** Back from a page that the fragment opened: the fragment's view is made again, which loads it again. */
    override fun onRestart() {
        super.onRestart()
        supportFragmentManager.findFragmentById(R.id.fl_content)?.let {
            supportFragmentManager.beginTransaction().detach(it).attach(it).commitAllowingStateLoss()
        }
    }

    companion object {
        const val EXTRA_PAGE = "com.videogoEXTRA_PAGE"
        const val EXTRA_TITLE = "com.videogoEXTRA_TITLE"
    }
}
