/*
 * Turns a chime-info response for ChimeTypeHolder into localized text and writes it into the
 * holder's label.
 */
package com.hikvision.hikconnect.devicesetting.holder

import com.videogo.app.BaseActivity
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import io.reactivex.observers.DefaultObserver
import unnamed.R

class ChimeTypeObserver(
        private val holder: ChimeTypeHolder,
        private val activity: BaseActivity
) : DefaultObserver<Any>() {
    override fun onNext(t: Any) {
        // The cast throws for anything but ChimeInfo. Codes 1 to 3 map to string resources, and
        // any other code blanks the label.
        t as ChimeInfo
        val type = when (t.type) {
            1 -> activity.getString(R.string.chime_machine)
            2 -> activity.getString(R.string.chime_electronic)
            3 -> activity.getString(R.string.chime_noinstall)
            else -> ""
        }
        holder.chimeTypeValue?.text = type
    }

    override fun onComplete() {}

    /**
     * Errors leave the label as it was.
     */
    override fun onError(e: Throwable) {
        if (e is BaseException) {
            when(e.errorCode) {
                else -> { }
            }
        }
    }
}
