/*
 * Presenter for the reconfiguration screen, adding nothing to BasePresenter.
 */
package com.hikvision.hikconnect.add.netconnect.reconfig.activity

import com.videogo.app.BasePresenter

class ReconfigNetworkPresenter(view: ReconfigNetworkContract.View) : BasePresenter(view), ReconfigNetworkContract.Presenter
