/*
 * Turns the parsed reply of the credential PUT into a view outcome and hides loading in every
 * case. Any failure puts the presenter back to idle so the flow can be retried.
 */
package unnamed

import com.hikvision.hikconnect.add.component.wificonfig.ap.http.ApWifiConfigResp
import io.reactivex.observers.DefaultObserver

class WifiConfigObserver(private val presenter: BaseApConnectPresenter) : DefaultObserver<ApWifiConfigResp>() {

    override fun onNext(response: ApWifiConfigResp) {
        presenter.view?.hideLoading()

        // On success the state is left as it was; this observer never calls setStateDone.
        if (response.statusCode == 1) {
            presenter.view?.onConfigSucceeded()
        } else {
            presenter.state = BaseApConnectPresenter.STATE_IDLE

            // Status 4 prompts for a password unless the error code is 1073774603; that case and
            // every other failure go to showError.
            if (response.statusCode == 4
                && response.errorCode != 1073774603
            ) {
                presenter.view?.onNeedPassword()
            } else {
                presenter.view?.showError(response.errorCode)
            }
        }

    }

    override fun onError(throwable: Throwable) {
        Logger.e(BaseApConnectPresenter.TAG, "configWifi() error response:" + JsonUtils.errorMessage(throwable))
        presenter.state = BaseApConnectPresenter.STATE_IDLE
        presenter.view?.showToast(R.string.hc_public_operational_fail)
        presenter.view?.hideLoading()
    }

    override fun onComplete() {
    }


}
