/*
 * Drives the do-not-disturb row of a shared device's settings page. loadNotDisturbState shows a
 * loading state, asks the cloud for the current state and hands the view either that state or a
 * retry prompt. SetNotDisturbListener takes the answer to a change and shows either the new state
 * or a failure toast.
 */
package com.hikvision.hikconnect.devicesetting.share;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.BaseDataRequest;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BasePresenter;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.bean.device.option.GetDisturbStateResponse;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.R;

/** Reads and sets whether a shared device's alarm messages are held back from this account. */
public class ShareDeviceSettingPresenter extends BasePresenter {

    /**
     * Shared by every callback below, and each one reports to the page only through it.
     */
    final ShareDeviceSettingContract.ShareDeviceSettingView view;

    public ShareDeviceSettingPresenter(ShareDeviceSettingContract.ShareDeviceSettingView view) {
        super(view);
        this.view = view;
    }

    /** Asks the cloud for the do-not-disturb state of the device's messages (channel 0, all alarm types). */
    public void loadNotDisturbState(final String deviceSerial) {
        // The loading state is shown before the request starts, and one of the two callbacks below
        // replaces it with either the state or the retry prompt.
        view.showDisturbLoading();
        new BaseDataRequest<GetDisturbStateResponse, VideoGoNetSDKException>() {
            @Override
            public GetDisturbStateResponse rawRemote(Object preResult) throws VideoGoNetSDKException {
                return RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi.class)
                        .getPushMessageDisturbStatus(deviceSerial, 0, 0, 0).execute();
            }
        }.asyncRemote(new AsyncListener<GetDisturbStateResponse, VideoGoNetSDKException>() {
            @Override
            public void onResult(GetDisturbStateResponse result, From from) {
                // The cloud's enable value goes to the view as it is, with 1 meaning the messages
                // are held back.
                view.updateDisturbState(result.enable);
            }

            @Override
            public void onError(VideoGoNetSDKException error) {
                view.showDisturbRetry();
            }
        });
    }

    /** The answer to a change of the do-not-disturb state to opt. */
    public class SetNotDisturbListener extends AsyncListener<Object, VideoGoNetSDKException> {

        private final int opt;

        public SetNotDisturbListener(int opt) {
            this.opt = opt;
        }

        @Override
        public void onResult(Object result, From from) {
            view.dismissWaitingDialog();
            // The view shows opt without a fresh read from the cloud, trusting the successful
            // answer.
            view.updateDisturbState(opt);
        }

        @Override
        public void onError(VideoGoNetSDKException error) {
            view.dismissWaitingDialog();
            // The failure text is followed by the error code in brackets, so code 2003 gives the
            // fail text and then " (2003)".
            view.showToast(view.getHostContext().getString(R.string.hc_public_operational_fail) + " (" + error.getErrorCode() + ")");
        }
    }
}
