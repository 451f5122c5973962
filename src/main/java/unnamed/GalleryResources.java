package unnamed;

/** Resource ids under the names the picture gallery uses; each equals R's id. */
public class GalleryResources {

    public static final class drawable {
        public static final int my_cover620 = R.drawable.my_cover620;
    }

    public static final class id {
        public static final int imagedetail_playback_play_btn = R.id.imagedetail_playback_play_btn;
        public static final int imagedetail_video_imageview = R.id.imagedetail_video_imageview;
    }

    public static final class layout {
        public static final int preview_gallery_item = R.layout.preview_gallery_item;
    }
}
