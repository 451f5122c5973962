package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairPresenter;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.pre.model.device.add.SearchDeviceInfo;

/**
 * Every third second of the repair wait, asks the cloud whether the device's serial is repaired:
 * once its search succeeds, the wait ends, complete when the device is already in the account.
 */
public class RepairSuccessListener implements TimestampListener {

    private final DeviceRepairPresenter presenter;
    private final String serial;
    private boolean asking;

    public RepairSuccessListener(DeviceRepairPresenter presenter, String serial) {
        this.presenter = presenter;
        this.serial = serial;
    }

    @Override
    public void onTimeChanged(long time) {
        if (asking || time % 3 != 0 || time <= 0) {
            return;
        }
        asking = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchDeviceInfo found = null;
                boolean owned = false;
                try {
                    found = AccountDeviceRepository.searchDevice(serial).remote();
                    owned = DeviceManager.getDevice(serial).remote() != null;
                } catch (BaseException e) {
                    // not repaired yet; or repaired into the account, which the search answers as already added
                    if (e.getErrorCode() == 105000) {
                        found = new SearchDeviceInfo();
                        owned = true;
                    }
                } catch (Exception e) {
                    // not repaired yet, or not in the account
                }
                final SearchDeviceInfo info = found;
                final boolean complete = owned;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        asking = false;
                        if (info == null) {
                            return;
                        }
                        presenter.timeMeter.stop();
                        if (complete) {
                            presenter.getView().onRepairComplete();
                        } else {
                            presenter.getView().onRepairSuccess(info);
                        }
                    }
                });
            }
        }).start();
    }
}
