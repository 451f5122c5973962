/*
 * Provider contract with one member that reports a capture result as an Int code.
 */
package com.videogo.arouter.reactnative

import com.alibaba.android.arouter.facade.template.IProvider

interface DoorGuardReactService : IProvider {
    fun captureComplete(code:Int)
}
