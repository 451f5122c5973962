/*
 * On each countdown tick, once the remaining time is zero or below, logs the serial's timeout and
 * tells the presenter's view the repair failed.
 */
package unnamed;

import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairPresenter;

/** Ends the repair wait as failed when its countdown runs out. */
public class RepairFailListener implements TimestampListener {

    private final DeviceRepairPresenter presenter;
    private final String serial;

    public RepairFailListener(DeviceRepairPresenter presenter, String serial) {
        this.presenter = presenter;
        this.serial = serial;
    }

    @Override
    public void onTimeChanged(long time) {
        // Uses <= rather than == so a tick that skips past zero still fails; nothing stops later
        // ticks from reporting again.
        if (time <= 0) {
            Logger.logError("DeviceRepair", "repair of " + serial + " timed out");
            presenter.getView().onRepairFailed();
        }
    }
}
