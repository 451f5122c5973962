/*
 * Turns a URI's query into an optional prefix and a serial, then, when the app status is 0, opens
 * account login through the service that ARouter provides.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.account.IAccountRouterService

/**
 * 客户端账号模块登录页
 */
class AccountLoginRoute(uri: Uri) : NavigationTarget() {

    private var prefix: String? = null
    private var serial: String

    private val accountRouterService: IAccountRouterService by lazy {
        ARouter.getInstance()
            .navigation(IAccountRouterService::class.java)
    }

    init {
        val query: String = uri.query!!
        // 去掉_saas
        serial = query.replace("_saas", "")
        // Example: the query "ab_C123_saas" loses "_saas" and becomes "ab_C123", giving prefix
        // "ab" and serial "C123". A query without '_' leaves prefix null, and any parts after the
        // second are dropped.
        val s: List<String> = serial.split('_')
        if (s.size > 1) {
            this.prefix = s[0]
            this.serial = s[1]
        } else if (s.isNotEmpty()) {
            this.prefix = null
            this.serial = s[0]
        }
    }

    override fun navigate(context: Context): Int {
        val appType: Int? = AppConfig.status.get()
        if (appType == null || appType != 0) {
            return 2
        }
        accountRouterService.startAccountLogin(
            context,
            serial,
            prefix, true,
        )
        return 3
    }


}
