package unnamed;

/** The size the camera preview is to show at, so that its picture keeps the camera's proportions. */
public class PreviewSizeEvent {

    public final int width;
    public final int height;

    public PreviewSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
