package unnamed;

/** A picture or video of the album was deleted on its preview page. */
public class PreviewDeleteEvent {

    public final String filePath;

    public PreviewDeleteEvent(String filePath) {
        this.filePath = filePath;
    }
}
