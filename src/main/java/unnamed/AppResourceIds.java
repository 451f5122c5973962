/*
 * Republishes ids from the generated R class under nested classes named like R's own groups
 * (layout, id, string, drawable). Code can then write AppResourceIds.layout.live_fill_view where
 * it would write R.layout.live_fill_view. Every field is assigned straight from its R counterpart,
 * and nothing else is stored.
 */
package unnamed;

/** Resource ids under the names the live pages use for them (equal to R's). */
public final class AppResourceIds {

    /**
     * Holds only static constants, so the private constructor keeps it from being instantiated.
     */
    private AppResourceIds() {
    }

    /**
     * The lowercase nested names copy R's grouping by resource type, so each lookup keeps the same
     * shape with either prefix.
     */
    public static final class layout {
        public static final int entrance_live_play_fragment = R.layout.entrance_live_play_fragment;
        public static final int live_fill_view = R.layout.live_fill_view;
        public static final int main_live_play_activity = R.layout.main_live_play_activity;
    }

    public static final class id {
        public static final int operate_bar_layout = R.id.operate_bar_layout;
        public static final int root_layout = R.id.root_layout;
        public static final int tag_key_path = R.id.tag_key_path;
    }

    public static final class string {
        public static final int live_add_favourite = R.string.live_add_favourite;
        public static final int live_instruction = R.string.live_instruction;
        public static final int live_playback = R.string.live_playback;
        public static final int live_share = R.string.live_share;
        public static final int setting = R.string.setting;
    }

    public static final class drawable {
        public static final int common_title_playback_selector = R.drawable.common_title_playback_selector;
        public static final int live_favourite_selector = R.drawable.live_favourite_selector;
        public static final int live_instruction_selector = R.drawable.live_instruction_selector;
        public static final int live_setup_selector = R.drawable.live_setup_selector;
        public static final int live_share_selector = R.drawable.live_share_selector;
    }
}
