package com.videogo.pre.model.user

/**
 * The signed-in user as the cloud gives it at login, with what the app keeps of the login.
 */
class UserInfo {
    var userId: String? = null
    var username: String? = null
    var phone: String? = null
    var sessionid: String? = null
    var rfSessionId: String? = null
    var password: String? = null
    /** The login terminal code the cloud gave for this app. */
    var logintc: String? = null
    /** The account as typed at login. */
    var loginaccount: String? = null
    /** The account with its area prefix. */
    var fullLoginAccount: String? = null
    var loginmode: Int = 0
}
