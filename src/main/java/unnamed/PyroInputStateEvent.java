package unnamed;

/** The panel reported an input's state on its own: its bypass and value. */
public class PyroInputStateEvent {
    public final int reference;
    public final int byPass;
    public final int value;

    public PyroInputStateEvent(int reference, int byPass, int value) {
        this.reference = reference;
        this.byPass = byPass;
        this.value = value;
    }
}
