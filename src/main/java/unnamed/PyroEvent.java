package unnamed;

/** A panel's outputs changed (a countdown ticked). */
public class PyroEvent {
    public final String panelId;

    public PyroEvent(String panelId) {
        this.panelId = panelId;
    }
}
