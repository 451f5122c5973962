package unnamed;

/** The panel's answer to an output request: the output, its status now (1 on, 0 off), and whether it is the one asked for. */
public class PyroOutputResultEvent {
    public final int reference;
    public final int status;
    public final boolean success;

    public PyroOutputResultEvent(int reference, int status, boolean success) {
        this.reference = reference;
        this.status = status;
        this.success = success;
    }
}
