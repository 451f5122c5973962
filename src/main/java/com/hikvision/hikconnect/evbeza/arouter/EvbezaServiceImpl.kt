/*
 * Registers this EvbezaService implementation at router path /evbeza/service, and its init does no
 * setup.
 */
package com.hikvision.hikconnect.evbeza.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.EvbezaService

@Route(path = "/evbeza/service")
class EvbezaServiceImpl : EvbezaService {
    override fun init(context: Context?) {
    }
}
