/*
 * Declares the alarm panel calls as RxJava Observables. Three of them give Unit, which signals
 * only completion or error, and updateDevice gives an Int.
 */
package com.videogo.pre.biz.device

import io.reactivex.Observable

/** The account's alarm panels in the cloud. */
interface IPyronixBiz {
    fun addEvbezaDevice(deviceName: String, deviceSerial: String): Observable<Unit>

    fun deleteEvbezaDevice(ysOpenToken: String, deviceSerial: String): Observable<Unit>

    fun updateEvbezaDevice(ysOpenToken: String, productNumber: String): Observable<Unit>

    fun updateDevice(ysOpenToken: String, productNumber: String): Observable<Int>
}
