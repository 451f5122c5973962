/*
 * Gives the message screens their resource ids under local names, grouped by resource type into
 * nested classes. Each field is public static final and takes its value from the matching R field
 * when its nested class is initialized. The groups hold no other state and have nothing to call:
 * code reads a field such as IdRes.content exactly where it would read R.id.content.
 */
package unnamed;

/** Resource ids under the names the message screens use; each equals R's id. */
public class ResourceIds2 {

    /**
     * Animation ids from R.anim, not loaded animations, so they go to calls that take an anim
     * resource, such as AnimationUtils.loadAnimation or Activity.overridePendingTransition.
     */
    public static final class AnimRes {
        public static final int alpha_fake_fade = R.anim.alpha_fake_fade;
        public static final int fade_up = R.anim.fade_up;
        public static final int slide_out_bottom = R.anim.slide_out_bottom;
        public static final int slide_out_top = R.anim.slide_out_top;
        public static final int window_anim_fade_out = R.anim.window_anim_fade_out;
        public static final int window_anim_slide_in_right = R.anim.window_anim_slide_in_right;
    }

    /**
     * Color ids from R.color, not ARGB values: passing one straight to setTextColor(int) would
     * paint the id's bits as a color, so resolve it first with getColor or, for a color state
     * list, getColorStateList.
     */
    public static final class ColorRes {
        public static final int c1 = R.color.c1;
        public static final int c12 = R.color.c12;
        public static final int common_sub_text = R.color.common_sub_text;
        public static final int message_full_video_button_selector = R.color.message_full_video_button_selector;
        public static final int message_video_button_selector = R.color.message_video_button_selector;
    }

    /**
     * Drawable ids from R.drawable, resolved with getDrawable or passed to setImageResource and
     * setBackgroundResource.
     */
    public static final class DrawableRes {
        public static final int common_title_vertical_more_dark_selector = R.drawable.common_title_vertical_more_dark_selector;
        public static final int full_video_button_selector = R.drawable.full_video_button_selector;
        public static final int login_btn_selector = R.drawable.login_btn_selector;
        public static final int mesage_details_callhelp = R.drawable.mesage_details_callhelp;
        public static final int message_detail_load_failed = R.drawable.message_detail_load_failed;
        public static final int message_filter_highlight_bg = R.drawable.message_filter_highlight_bg;
    }

    /**
     * View ids from R.id for findViewById; R.id values are also valid keys for View.setTag(int,
     * Object), which rejects a key that is not an app resource id.
     */
    public static final class IdRes {
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int bottom_bar_info = R.id.bottom_bar_info;
        public static final int content = R.id.content;
        public static final int expand_into_tv = R.id.expand_into_tv;
        public static final int forget_pwd = R.id.forget_pwd;
        public static final int gallery = R.id.gallery;
        public static final int image = R.id.image;
        public static final int menu_download = R.id.menu_download;
        public static final int menu_layout = R.id.menu_layout;
        public static final int menu_play = R.id.menu_play;
        public static final int menu_share = R.id.menu_share;
        public static final int message1 = R.id.message1;
        public static final int message2 = R.id.message2;
        public static final int message_filter = R.id.message_filter;
        public static final int message_from = R.id.message_from;
        public static final int message_time = R.id.message_time;
        public static final int message_title_tab = R.id.message_title_tab;
        public static final int message_type = R.id.message_type;
        public static final int new_password = R.id.new_password;
        public static final int progress = R.id.progress;
        public static final int select_all = R.id.select_all;
        public static final int tag_key_bitmap = R.id.tag_key_bitmap;
        public static final int tag_key_position = R.id.tag_key_position;
        public static final int tag_key_zoom_imageview = R.id.tag_key_zoom_imageview;
        /**
         * Reads R.id.title_bar, as Resources2.id.title_bar does, so both names give the same id.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int video_button = R.id.video_button;
    }

    /**
     * Layout ids from R.layout, for setContentView or LayoutInflater.inflate.
     */
    public static final class LayoutRes {
        public static final int message_image_item = R.layout.message_image_item;
        public static final int message_image_page = R.layout.message_image_page;
        public static final int message_tab_activity = R.layout.message_tab_activity;
        public static final int password_error_layout = R.layout.password_error_layout;
    }

    /**
     * String ids from R.string, turned into text with getString or passed to setText(int);
     * hc_public_cancel here and in ResourceIds4.AlarmTypeNames both read
     * R.string.hc_public_cancel, so they hold the same id.
     */
    public static final class StringRes {
        public static final int alarm_event = R.string.alarm_event;
        public static final int alarm_message_save_success = R.string.alarm_message_save_success;
        public static final int call_log = R.string.call_log;
        public static final int common_passwd_error = R.string.common_passwd_error;
        public static final int edit_txt = R.string.edit_txt;
        public static final int enter_the_live_password = R.string.enter_the_live_password;
        public static final int fail_save_by_encrypt = R.string.fail_save_by_encrypt;
        public static final int from = R.string.from;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_confirm = R.string.hc_public_confirm;
        public static final int hc_public_retry = R.string.hc_public_retry;
        public static final int listerner = R.string.listerner;
        public static final int message = R.string.message;
        public static final int nobody_answer = R.string.nobody_answer;
        public static final int remoteplayback_SDCard_disable_use = R.string.remoteplayback_SDCard_disable_use;
        public static final int remoteplayback_capture_fail_for_memory = R.string.remoteplayback_capture_fail_for_memory;
        public static final int server = R.string.server;
        public static final int someone_is_visiting = R.string.someone_is_visiting;
        public static final int today = R.string.today;
    }
}
