package com.hikvision.hikconnect.liveplay.ring.page;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.LivePlayService;
import com.videogo.pre.http.api.VideoIntercomApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.util.Utils;

import io.reactivex.Observable;
import unnamed.AppConfig;
import unnamed.R;

/**
 * A call ringing at a doorbell or door station (extras com.videogo.EXTRA_DEVICE_ID,
 * EXTRA_CHANNEL_NO and EXTRA_CALLER_INFO): who calls, answer or hang up. Answering tells the cloud
 * and opens the device's live view; hanging up tells it too, and the device's hang-up push that
 * follows is not shown.
 */
@Route(path = "/liveplay/ring")
public class RingLivePlayActivity extends BaseActivity {

    private static final int ANSWER = 0;
    private static final int HANG_UP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_live_play_page);
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        int channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1);
        CallerInfo caller = (CallerInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        DeviceInfoExt device = (DeviceInfoExt) DeviceManager.getDevice(deviceSerial).local();
        ((TextView) findViewById(R.id.ring_device)).setText(device != null ? device.getDeviceInfo().getName() : deviceSerial);
        ((TextView) findViewById(R.id.ring_caller)).setText(caller == null ? "" : getString(R.string.ring_caller,
                caller.getBuildingNo(), caller.getUnitNo(), caller.getFloorNo(), caller.getDevNo()));
        findViewById(R.id.ring_answer).setOnClickListener(v -> {
            report(caller, ANSWER);
            ARouter.getInstance().navigation(LivePlayService.class).openLivePlayByDevice(this, deviceSerial, channelNo);
            finish();
        });
        findViewById(R.id.ring_hang_up).setOnClickListener(v -> {
            AppConfig.INTERCEPT_HANGUP.set(true);
            report(caller, HANG_UP);
            finish();
        });
    }

    private static void report(CallerInfo caller, int callStatus) {
        String callId = caller == null ? null : caller.getCallId();
        Observable.fromCallable(() -> RetrofitFactory.getPrimaryRetrofit().create(VideoIntercomApi.class)
                .updateCallStatus(callId, callStatus).execute())
                .compose(Utils.applySchedulers())
                .subscribe(resp -> { }, error -> { });
    }
}
