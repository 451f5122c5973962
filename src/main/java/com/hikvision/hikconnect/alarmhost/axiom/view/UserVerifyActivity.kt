/*
 * Checks a user name and password against the open hub, then loads the hub's user list before
 * marking the session as signed in. The hub's identity, the stored credentials and the session
 * flags all live in AxiomHubDataManager, which both requests and signedIn read or write. The
 * remote calls are nested: the user list is requested only after the hub accepts the credentials,
 * and signedIn runs only once that list has arrived. LogoutManager is scheduled only after the
 * session flags are set.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity
import com.hikvision.hikconnect.alarmhost.axiom.util.LogoutManager
import com.videogo.pre.http.bean.isapi.UserList
import com.videogo.widget.TitleBar
import unnamed.AdvanceConfigApi
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * Signs a hub user in to the open hub. Login type (com.videogoEXTRA_EN_LOGIN_TYPE) tells what
 * follows: 1 the hub's main page, 2 its settings, 3 (signed out after inactivity) and 5 (the hub
 * refused the user) back to the screen the user was on.
 */
@Route(path = "/alarmHost/userVerifyActivity")
class UserVerifyActivity : BaseAxiomActivity() {

    /**
     * Read once in onCreate. An absent extra gives 1, so by default the page goes on to the hub's
     * main page.
     */
    private var loginType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_verify)
        loginType = intent.getIntExtra("com.videogoEXTRA_EN_LOGIN_TYPE", 1)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(AxiomHubDataManager.getInstance().deviceName ?: getString(R.string.user_verify))
            addBackButton()
        }
        findViewById<TextView>(R.id.tv_tip).visibility =
            if (AxiomHubDataManager.getInstance().isAutoLoggedOut) View.VISIBLE else View.GONE
        // Fills in the last stored user name, so usually only the password needs typing.
        findViewById<EditText>(R.id.et_user).setText(AxiomHubDataManager.getInstance().userName)
        findViewById<View>(R.id.btn_login).setOnClickListener { verify() }
    }

    private fun verify() {
        val userName = findViewById<EditText>(R.id.et_user).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        // If either field is blank, the method stops here with no request and no waiting dialog.
        if (userName.isEmpty() || password.isEmpty()) {
            showToast(R.string.user_password_empty)
            return
        }
        val serial = AxiomHubDataManager.getInstance().deviceSerial
        // The dialog is closed on either outcome: by onError of the check, or by onFinish of the
        // user-list request.
        showWaitingDialog()
        AxiomRequestApi.userCheck(serial, userName, password).asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                AxiomHubDataManager.getInstance().apply {
                    // The credentials are stored as soon as the hub accepts them, before the user
                    // list is fetched. If that second request fails, the dialog closes and the
                    // page stays open, and signedIn is not called.
                    setUserName(userName)
                    setUserPassword(password)
                    setVerified(true)
                }
                AdvanceConfigApi.getUserList(serial).asyncRemote(object : BaseRequestListener(this@UserVerifyActivity) {
                    override fun onSuccess(result: Any?) {
                        // The result is cast to UserList and stored under this serial. Only this
                        // success path leads to signedIn.
                        AxiomHubDataManager.getInstance().setUserList(serial, result as UserList)
                        signedIn()
                    }

                    override fun onFinish() {
                        dismissWaitingDialog()
                    }
                })
            }

            override fun onError(error: Any?) {
                dismissWaitingDialog()
                showToast(R.string.user_password_error)
            }
        })
    }

    private fun signedIn() {
        AxiomHubDataManager.getInstance().apply {
            setLoggedIn(true)
            setAutoLoggedOut(false)
            setErrorHandled(false)
        }
        LogoutManager.getInstance().scheduleLogout()
        // Only types 1 and 2 open a page. Any other type just finishes, which returns to the page
        // that started this one.
        when (loginType) {
            1 -> startActivity(Intent(this, AxiomMainNewActivity::class.java))
            2 -> startActivity(Intent(this, AxiomSettingActivity::class.java))
        }
        finish()
    }
}
