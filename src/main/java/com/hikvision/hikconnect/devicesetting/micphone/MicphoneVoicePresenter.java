/*
 * Drives the door phone volume screen through MicphoneVoiceContract.View. loadVoice builds one
 * Observable: either two ISAPI reads combined into a GetBeelVoiceResp, or the intercom business
 * call. It reports load state 0, then 1 with the data, or 2 on error. The three setters each wrap
 * one change and pass it to apply. apply shows a waiting dialog and reports onSetFailed for an
 * error or for an ISAPI reply whose status code is not 1.
 */
package com.hikvision.hikconnect.devicesetting.micphone;

import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import unnamed.DeviceOptionDataSource;

/**
 * Reads and sets a door phone's microphone and speaker volumes: over ISAPI on the device's first
 * channel when the device speaks it, else by the door phone's own commands.
 */
public class MicphoneVoicePresenter extends BasePresenter implements MicphoneVoiceContract.Presenter {

    /**
     * Every ISAPI read and write here targets channel 1.
     */
    private static final int CHANNEL_NO = 1;

    private final MicphoneVoiceContract.View view;

    public MicphoneVoicePresenter(MicphoneVoiceContract.View view) {
        super(view);
        this.view = view;
    }

    @Override
    public void loadVoice(String deviceSerial, boolean isapi, int type) {
        // State 0 goes out before subscribing, so the view shows loading even if the request fails
        // at once.
        view.showLoadState(0);
        // For ISAPI, both reads run one after the other in a single callable. If either throws,
        // the callable fails and the view gets state 2 with no partial data.
        Observable<GetBeelVoiceResp> load = isapi ? Observable.fromCallable(() -> {
            // A new data source over a new BaseRepository is built on each load, so nothing is
            // kept between calls.
            DeviceOptionDataSource dataSource = new DeviceOptionDataSource(new BaseRepository());
            GetBeelVoiceResp voice = new GetBeelVoiceResp();
            // auIn takes the microphone (audio in) volume and auOut the speaker (audio out)
            // volume.
            voice.auIn = dataSource.getMicroVolume(deviceSerial, CHANNEL_NO).audioInVolume.volume;
            voice.auOut = dataSource.getSpeakerVolume(deviceSerial, CHANNEL_NO).audioOutVolume.volume;
            return voice;
        }) : BizFactory.create(IVideoIntercomBiz.class).getBeelVoice(deviceSerial);
        subscribe(load, new DefaultObserver<GetBeelVoiceResp>() {
            @Override
            public void onNext(GetBeelVoiceResp voice) {
                view.showLoadState(1);
                view.showVoiceInfo(voice);
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadState(2);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void setMicrophoneVolume(String deviceSerial, int volume) {
        // Goes through apply, so a reply with a status code other than 1 counts as refused.
        apply(Observable.fromCallable(() -> new DeviceOptionDataSource(new BaseRepository()).setMicroVolume(deviceSerial, volume, CHANNEL_NO)));
    }

    @Override
    public void setLoudspeakerVolume(String deviceSerial, int volume) {
        // Same path as the microphone setter, on the speaker volume of channel 1.
        apply(Observable.fromCallable(() -> new DeviceOptionDataSource(new BaseRepository()).setSpeakerVolume(deviceSerial, volume, CHANNEL_NO)));
    }

    @Override
    public void setVoice(String deviceSerial, int type, int volume) {
        // The non-ISAPI path. Its reply is not checked as a NormalIsapiRes, so only an error calls
        // onSetFailed.
        apply(BizFactory.create(IVideoIntercomBiz.class).setBeelVoice(deviceSerial, type, volume));
    }

    /** Sends a change; a refused one (an ISAPI status other than OK, or an error) puts the bar back. */
    private void apply(Observable<?> change) {
        // Shown before subscribing and dismissed by whichever of onNext or onError arrives.
        view.showWaitingDialog();
        subscribe(change, new DefaultObserver<Object>() {
            @Override
            public void onNext(Object result) {
                view.dismissWaitingDialog();
                // Only NormalIsapiRes replies are checked. statusCode 1 passes silently, any other
                // code calls onSetFailed, and replies of other types count as accepted.
                if (result instanceof NormalIsapiRes && ((NormalIsapiRes) result).statusCode != 1) {
                    view.onSetFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissWaitingDialog();
                // An error always counts as refused, whatever the change was.
                view.onSetFailed();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
