package unnamed;

/** Posted with the number of shares the user has received, 0 once logged out. */
public class ShareCountEvent {

    public final int count;
    /** Set by a poster that wants the share hint as a dialog while the device list is empty. */
    public boolean showDialog;

    public ShareCountEvent(int count) {
        this.count = count;
    }
}
