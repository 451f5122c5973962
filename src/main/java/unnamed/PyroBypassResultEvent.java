package unnamed;

/** The panel's answer to a bypass request: the input, its bypass state now, and whether it is the one asked for. */
public class PyroBypassResultEvent {
    public final int reference;
    public final int byPass;
    public final boolean success;

    public PyroBypassResultEvent(int reference, int byPass, boolean success) {
        this.reference = reference;
        this.byPass = byPass;
        this.success = success;
    }
}
