package unnamed;

/** A section title row of the camera lists, such as the recent live section's. */
public class TitleItem {

    public final String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
