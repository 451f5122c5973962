package unnamed;

/** Resource ids under the names some screens use; each equals R's id. */
public class ResourceIds {

    public static final class IdRes {
        public static final int ring_name = R.id.ring_name;
        public static final int ring_select_img = R.id.ring_select_img;
    }

    public static final class LayoutRes {
        public static final int select_ring_tone_item = R.layout.select_ring_tone_item;
    }

    public static final class StringRes {
        public static final int kAlreadyLatestVersion = R.string.kAlreadyLatestVersion;
        public static final int kUpdateCheckFail = R.string.kUpdateCheckFail;
    }

    public static final class anim {
        public static final int fade_down = R.anim.fade_down;
    }

    public static final class color {
        public static final int c3 = R.color.c3;
        public static final int face_image_red = R.color.face_image_red;
        public static final int white = R.color.white;
    }

    public static final class drawable {
        public static final int common_title_back_selector = R.drawable.common_title_back_selector;
        public static final int common_title_cancel_selector = R.drawable.common_title_cancel_selector;
        public static final int common_title_confirm = R.drawable.common_title_confirm;
        public static final int mesage_details_callhelp = R.drawable.mesage_details_callhelp;
        public static final int message_detail_encrypted = R.drawable.message_detail_encrypted;
        public static final int message_detail_load_failed = R.drawable.message_detail_load_failed;
        public static final int title_next_selector = R.drawable.title_next_selector;
    }

    public static final class id {
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int clear_btn = R.id.clear_btn;
        public static final int close_btn = R.id.close_btn;
        public static final int copy_right_tv = R.id.copy_right_tv;
        public static final int current_flow_value_tv = R.id.current_flow_value_tv;
        public static final int current_month_flow_value_tv = R.id.current_month_flow_value_tv;
        public static final int google_play_layout = R.id.google_play_layout;
        public static final int open_source_license_layout = R.id.open_source_license_layout;
        public static final int privacy_statement_layout = R.id.privacy_statement_layout;
        public static final int provisiont_wv = R.id.provisiont_wv;
        public static final int qr_code = R.id.qr_code;
        public static final int register_tv = R.id.register_tv;
        public static final int security_certificate_tv = R.id.security_certificate_tv;
        public static final int service_privacy_layout = R.id.service_privacy_layout;
        public static final int service_terms_layout = R.id.service_terms_layout;
        public static final int titleBar = R.id.titleBar;
        public static final int title_bar = R.id.title_bar;
        public static final int today_flow_value_tv = R.id.today_flow_value_tv;
        public static final int total_flow_value_tv = R.id.total_flow_value_tv;
        public static final int version_text = R.id.version_text;
        public static final int version_update_layout = R.id.version_update_layout;
        public static final int wifi_pwd = R.id.wifi_pwd;
        public static final int wifi_ssid = R.id.wifi_ssid;
    }

    public static final class layout {
        public static final int about_page = R.layout.about_page;
        public static final int confwifi = R.layout.confwifi;
        public static final int dialog_user_transferring = R.layout.dialog_user_transferring;
        public static final int flow_page = R.layout.flow_page;
        public static final int gen_qr_code = R.layout.gen_qr_code;
        public static final int service_term_page = R.layout.service_term_page;
    }

    public static final class string {
        public static final int about_page_privacy_statement = R.string.about_page_privacy_statement;
        public static final int about_vstone_txt = R.string.about_vstone_txt;
        public static final int clear_flow_txt = R.string.clear_flow_txt;
        public static final int confirm_clear_flow_content = R.string.confirm_clear_flow_content;
        public static final int copyright_txt = R.string.copyright_txt;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_certain = R.string.hc_public_certain;
        public static final int hc_public_servic_item_text = R.string.hc_public_servic_item_text;
        public static final int wificonf_back = R.string.wificonf_back;
        public static final int wificonf_setWifi = R.string.wificonf_setWifi;
        public static final int wificonf_title = R.string.wificonf_title;
        public static final int wificonf_warn = R.string.wificonf_warn;
    }

    public static final class style {
        public static final int NormalFragmetDialog = R.style.NormalFragmetDialog;
    }
}
