/*
 * Declares the contracts for adding a wireless device. The view adds only a loading toggle to the
 * base view, and the presenter adds nothing to the base presenter.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view;

public class AddWirelessDeviceContract {
    interface AddWirelessDeviceView extends BaseAxiomContract.BaseView {
        void showLoading(boolean show);
    }
    interface Presenter extends BaseAxiomContract.Presenter {

    }
}
