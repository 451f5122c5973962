/*
 * Gives the play windows their resource ids, grouped by type in nested classes whose fields copy
 * R's values when each class is initialized. The lowercase groups (layout, string, id, color,
 * drawable, style) mirror R's own nested class names, so ResourceIds3.id.texture_view reads like
 * R.id.texture_view, while the other groups carry a Res suffix.
 */
package unnamed;

/** Resource ids under the names the play windows use for them (equal to R's). */
public final class ResourceIds3 {

    /**
     * Private, so no instance can be made outside this class; it only holds static groups.
     */
    private ResourceIds3() {
    }

    public static final class LayoutRes {
        public static final int simple_play_activity = R.layout.simple_play_activity;
    }

    public static final class IdRes {
        public static final int root_layout = R.id.root_layout;
    }

    /**
     * The styleable array holds ReferenceLayout's attribute ids for obtainStyledAttributes, and
     * ReferenceLayout_referenceId is an index into the returned TypedArray, not an attribute id.
     * The array field refers to R's own array object, so final fixes the reference, not the
     * elements.
     */
    public static final class StyleableRes {
        public static final int[] ReferenceLayout = R.styleable.ReferenceLayout;
        public static final int ReferenceLayout_referenceId = R.styleable.ReferenceLayout_referenceId;
    }

    public static final class layout {
        public static final int playback4500_quality_wnd = R.layout.playback4500_quality_wnd;
    }

    public static final class string {
        public static final int kModifyQualityFail = R.string.kModifyQualityFail;
        public static final int kNetDvrErrorNoSupport = R.string.kNetDvrErrorNoSupport;
        public static final int playback_quality_bit_rate = R.string.playback_quality_bit_rate;
        public static final int playback_quality_frame_rate = R.string.playback_quality_frame_rate;
        public static final int playback_quality_resolution = R.string.playback_quality_resolution;
    }

    public static final class id {
        public static final int texture_view = R.id.texture_view;
        public static final int single_preview_operate = R.id.single_preview_operate;
        public static final int camera_name_tv = R.id.camera_name_tv;
        public static final int preview_1 = R.id.preview_1;
        public static final int preview_2 = R.id.preview_2;
        public static final int preview_3 = R.id.preview_3;
        public static final int preview_4 = R.id.preview_4;
        public static final int quality_bit_rate_sp = R.id.quality_bit_rate_sp;
        public static final int quality_clear = R.id.quality_clear;
        public static final int quality_close_btn = R.id.quality_close_btn;
        public static final int quality_custom = R.id.quality_custom;
        public static final int quality_custom_confirm_btn = R.id.quality_custom_confirm_btn;
        public static final int quality_custom_layout = R.id.quality_custom_layout;
        public static final int quality_custom_tv = R.id.quality_custom_tv;
        public static final int quality_frame_rate_sp = R.id.quality_frame_rate_sp;
        public static final int quality_layout = R.id.quality_layout;
        public static final int quality_resolution_sp = R.id.quality_resolution_sp;
    }

    /**
     * Color ids, not color values; resolve them with getColor before use.
     */
    public static final class color {
        public static final int preview_surface_color = R.color.preview_surface_color;
        public static final int white = R.color.white;
    }

    public static final class drawable {
        public static final int oblatix_frame_solid = R.drawable.oblatix_frame_solid;
    }

    /**
     * Style resource ids, usable wherever a style is taken, such as setTextAppearance or
     * PopupWindow.setAnimationStyle.
     */
    public static final class style {
        public static final int Text_Size_Small = R.style.Text_Size_Small;
        public static final int popwindowUpAnim = R.style.popwindowUpAnim;
    }
}
