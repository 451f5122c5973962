/*
 * Checks a serial number locally and then searches for it remotely, reporting each outcome to the
 * view. validateSerialNo turns a validation failure into a false result and a view error code
 * instead of an exception. searchDevice runs the repository lookup through subscribeAsync. It maps
 * a result, partial info attached to an exception, or a plain failure onto the view's methods.
 */
package com.hikvision.hikconnect.add.search

import com.google.common.base.Optional
import com.hikvision.hikconnect.add.search.SerialNumSearchContract.SerialNumSearchView
import com.videogo.app.BasePresenter
import com.videogo.exception.ExtraException
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LocalValidate
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import java.util.concurrent.Callable
import unnamed.AppPrefs
import unnamed.AccountDeviceRepository

class SerialNumSearchPresenter(private val view: SerialNumSearchView) : BasePresenter(view), SerialNumSearchContract.Presenter {


    /**
     * Only ExtraException is caught, so any other exception from the check reaches the caller
     * instead of returning false.
     */
    fun validateSerialNo( serialNo: String): Boolean {
        return try {
            LocalValidate()
            LocalValidate.checkSerialNo(serialNo)
            true
        } catch (e: ExtraException) {
            view.showValidationError(e.errorCode)
            false
        }
    }

    fun searchDevice( serialNo: String) {
        // The result is wrapped in an Optional because RxJava 2 does not allow null items, so a
        // null remote result is still emitted as an empty value.
        val observable = Observable.fromCallable(Callable {
            val remote = AccountDeviceRepository.searchDevice(serialNo).remote()
            // Both cached preferences are cleared only after the remote search returns; if it
            // throws, they keep their values.
            AppPrefs.cacheOne.set(null)
            AppPrefs.cacheTwo.set(null)
            Optional.fromNullable(remote)
        })

        subscribeAsync(observable, object : DefaultObserver<Optional<SearchDeviceInfo>>() {

            override fun onNext( deviceInfoOptional: Optional<SearchDeviceInfo>) {
                // An empty result shows nothing, but onSearchComplete is still called.
                if (deviceInfoOptional.isPresent) {
                    view.showDeviceInfo(deviceInfoOptional.get())
                }
                view.onSearchComplete()
            }

            override fun onError( e: Throwable) {
                // Any error that is neither of the two handled exception types reaches the view as
                // code -1 with no partial info.
                var errorCode = -1
                var searchDeviceInfo: SearchDeviceInfo? = null
                // the error may carry a SearchDeviceInfo along with its code
                if (e is VideoGoNetSDKException) {
                    val partialInfo = e.`object`
                    // An attached object of any other type is ignored, but the exception's error
                    // code is still used.
                    if (partialInfo == null || partialInfo is SearchDeviceInfo) {
                        searchDeviceInfo = partialInfo as SearchDeviceInfo?
                    }
                    errorCode = e.errorCode
                } else if (e is ExtraException) {
                    val partialInfo = e.`object`
                    if (partialInfo == null || partialInfo is SearchDeviceInfo) {
                        searchDeviceInfo = partialInfo as SearchDeviceInfo?
                    }
                    errorCode = e.errorCode
                }

                // Partial info is shown before the error. For example, a VideoGoNetSDKException
                // carrying a SearchDeviceInfo gives showPartialDeviceInfo followed by
                // showSearchError with its code.
                if (searchDeviceInfo != null) {
                    view.showPartialDeviceInfo(searchDeviceInfo)
                }
                view.showSearchError(errorCode)
            }

            // Nothing happens here; on success onNext has already called onSearchComplete, and the
            // error path never calls it.
            override fun onComplete() {
            }
        })
    }
}
