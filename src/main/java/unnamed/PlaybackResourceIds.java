package unnamed;

/** Resource ids under the names the alarm recording playback uses for them (equal to R's). */
public final class PlaybackResourceIds {

    private PlaybackResourceIds() {
    }

    public static final class IdRes {
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int camera_name = R.id.camera_name;
        public static final int capture_button = R.id.capture_button;
        public static final int capture_image = R.id.capture_image;
        public static final int capture_image_layout = R.id.capture_image_layout;
        public static final int capture_layout = R.id.capture_layout;
        public static final int capture_tip = R.id.capture_tip;
        public static final int capture_water_mark = R.id.capture_water_mark;
        public static final int message_image = R.id.message_image;
        public static final int message_image_layout = R.id.message_image_layout;
        public static final int message_image_progress = R.id.message_image_progress;
        public static final int pagination = R.id.pagination;
        public static final int play_button = R.id.play_button;
        public static final int portrait_title_bar = R.id.portrait_title_bar;
        public static final int progress_text = R.id.progress_text;
        public static final int record_button = R.id.record_button;
        public static final int record_button_layout = R.id.record_button_layout;
        public static final int record_icon = R.id.record_icon;
        public static final int recording_button = R.id.recording_button;
        public static final int seek_bar = R.id.seek_bar;
        public static final int seek_bar_layout = R.id.seek_bar_layout;
        public static final int start_play_button = R.id.start_play_button;
    }

    public static final class LayoutRes {
        public static final int linkage_message_playback_main_portrait_page = R.layout.linkage_message_playback_main_portrait_page;
        public static final int linkage_message_playback_main_portrait_play_view = R.layout.linkage_message_playback_main_portrait_play_view;
        public static final int linkage_message_playback_pagination_pad_page = R.layout.linkage_message_playback_pagination_pad_page;
        public static final int linkage_message_playback_record_play_view = R.layout.linkage_message_playback_record_play_view;
    }

    public static final class StringRes {
        public static final int live_capture_tip = R.string.live_capture_tip;
    }
}
