/*
 * Presenter for the door operation dialog. It keeps the target state and the typed password, and
 * picks one observer per request. Devices whose model belongs to ISAPI_ENTRANCE_DOOR go through
 * AcsRequestFactory requests, and all others go through IEntraceGuardBiz calls. A state of 1
 * selects the open observers and any other value selects the close ones. The observers share this
 * object's view, handler and device, and use handler message 2, which restartOpenTimeout re-arms.
 */
package com.hikvision.hikconnect.entrance.main;

import android.content.Context;
import android.os.Handler;

import com.videogo.app.BasePresenter;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.pre.model.device.category.DeviceModelGroup;

import unnamed.AcsRequestFactory;

public class EntranceDoorOperateDialogPresent extends BasePresenter implements EntranceDoorOperateDialogContract.Presenter {

    IEntraceGuardBiz biz;
    EntranceDoorOperateDialogContract.View view;
    Context context;
    DeviceInfoExt device;
    Handler handler;

    /**
     * Starts at -1, and only the value 1 means open. On the ISAPI path both -1 and 0 send "close",
     * while biz.operateDoor receives the raw value.
     */
    public int state = -1;

    int pendingState = -1;


    public EntranceDoorOperateDialogPresent(DeviceInfoExt item, EntranceDoorOperateDialogContract.View view, Context context,
                                     Handler handler) {
        super(view);
        device = item;
        biz = BizFactory.create(IEntraceGuardBiz.class);
        this.view = view;
        this.context = context;
        this.handler = handler;
    }

    /**
     * True only when the device reports acsPasswd 1; a null device gives false.
     */
    public final boolean hasPassword() {
        if (device != null) {
            int acsPwd = device.getStatusInfo().getOptionals().getAcsPasswd();
            return acsPwd == 1;
        }
        return false;
    }


    /** Reads the door's live status and stores it (EntranceDoorOperateDialogPresent$2). */
    final void loadDoorStatus() {
        subscribe(AcsRequestFactory.create(device.getDeviceSerial()).rxGet(), new EntranceDoorOperateDialogPresent$2(this));
    }

    private boolean isIsapi() {
        return DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(device.getDeviceModel());
    }

    /** The typed door password, kept for a retry. */
    private String password;

    @Override
    public final void operateDoor(String password) {
        // Stored so that retry resends the same password; it stays null until operateDoor runs.
        this.password = password;
        if (isIsapi()) {
            subscribe(AcsRequestFactory.doorControlRequest(device.getDeviceSerial(), state == 1 ? "open" : "close", password).rxGet(),
                    state == 1 ? new EntranceDoorOperateDialogPresent$5(this) : new EntranceDoorOperateDialogPresent$11(this));
        } else {
            subscribe(biz.operateDoor(device.getDeviceSerial(), state, password),
                    state == 1 ? new EntranceDoorOperateDialogPresent$1(this) : new EntranceDoorOperateDialogPresent$10(this));
        }
    }

    @Override
    public final void retry() {
        if (isIsapi()) {
            // Retry uses its own four observers, which differ from the first attempt's in how they
            // treat the timeout and the status reload.
            subscribe(AcsRequestFactory.doorControlRequest(device.getDeviceSerial(), state == 1 ? "open" : "close", password).rxGet(),
                    state == 1 ? new EntranceDoorOperateDialogPresent$9(this) : new EntranceDoorOperateDialogPresent$7(this));
        } else {
            subscribe(biz.operateDoor(device.getDeviceSerial(), state, password),
                    state == 1 ? new EntranceDoorOperateDialogPresent$8(this) : new EntranceDoorOperateDialogPresent$6(this));
        }
    }

    @Override
    public final void checkPassword(String code) {
        // Whichever observer is chosen dismisses this dialog when the check ends.
        view.showWaitingDialog();
        if (isIsapi()) {
            subscribe(AcsRequestFactory.validatePassword(device.getDeviceSerial(), code).rxGet(),
                    new EntranceDoorOperateDialogPresent$4(this, code));
        } else {
            subscribe(biz.validatePwd(device.getDeviceSerial(), code), new EntranceDoorOperateDialogPresent$3(this, code));
        }
    }

    // Re-arms the delayed handler message 2 to fire after the given number of seconds.
    static void restartOpenTimeout(EntranceDoorOperateDialogPresent present, int seconds) {
        // Removing first stops an earlier pending message 2 from also firing. For example, 5
        // seconds posts the message 5000 ms later.
        present.handler.removeMessages(2);
        present.handler.sendEmptyMessageDelayed(2, seconds * 1000);
    }
}
