package unnamed;

/** Resource ids under the names the playback prompt uses for them (equal to R's). */
public final class PlaybackR {

    private PlaybackR() {
    }

    public static final class id {
        public static final int prompt_text = R.id.prompt_text;
    }

    public static final class layout {
        public static final int playback_prompt_layout = R.layout.playback_prompt_layout;
    }
}
