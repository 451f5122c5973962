/*
 * Loads and saves motion sensitivity through the device's reactive query and config calls, and
 * reports each outcome to the view. loadSensitivity shows the waiting dialog and subscribes to the
 * query. Each outcome dismisses the dialog and then shows either the level or the retry view.
 * ConfigResultCallback handles a save the same way, showing a failure toast instead. subscribe is
 * made public so the activity can start the save stream on this presenter.
 */
package com.hikvision.hikconnect.devicesetting.sensitivity

import com.google.common.base.Optional
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import io.reactivex.Observable
import io.reactivex.Observer

import io.reactivex.observers.DefaultObserver

import unnamed.DeviceBindStatusApi
import unnamed.R

class DetectionSensitivityPresenter(view: DetectionSensitivityContract.View) : BasePresenter(view), DetectionSensitivityContract.Presenter {

    /**
     * Kept as a field so that the activity and ConfigResultCallback can reach the view.
     */
    internal val view: DetectionSensitivityContract.View = view

    fun loadSensitivity(deviceSerial: String?) {
        view.showWaitingDialog()
        val subscription = DeviceBindStatusApi.queryMotionSense(deviceSerial).rxGet()
        subscribe(subscription, object : DefaultObserver<Optional<MotionSenseRes>>() {
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                view.showRetryView()
            }

            override fun onNext(t: Optional<MotionSenseRes>) {
                view.dismissWaitingDialog()
                if (t.isPresent) {
                    // A missing layout or level becomes 0, which the activity then shows as the
                    // low level.
                    val level = t.get().motionDetectionLayout?.sensitivityLevel ?: 0
                    view.showSensitivityNum(level.toString())
                } else {
                    view.showRetryView()
                }
            }

            override fun onComplete() {

            }
        })
    }

    public override fun <T> subscribe(observable: Observable<T>, observer: Observer<in T>) {
        super.subscribe(observable, observer)
    }

    /** The device's answer to a new sensitivity: a refusal shows as a failure. */
    class ConfigResultCallback(private val presenter: DetectionSensitivityPresenter) : DefaultObserver<Optional<NormalIsapiRes>>() {
        override fun onNext(t: Optional<NormalIsapiRes>) {
            presenter.view.dismissWaitingDialog()
            // An empty answer, or any statusCode other than 1, counts as a refusal; a success
            // shows nothing beyond closing the dialog.
            if (!t.isPresent || t.get().statusCode != 1) {
                presenter.view.showToast(presenter.view.getHostContext().getString(R.string.settings_fail))
            }
        }

        override fun onError(e: Throwable) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(presenter.view.getHostContext().getString(R.string.settings_fail))
        }

        override fun onComplete() {
        }
    }
}
