/*
 * Mirrors part of the generated R class in nested classes of the same names: color, drawable, id,
 * layout and string. Each field is a static final int taken from the R field of the same name, so
 * code that uses R2 gets exactly R's value. If a resource is renamed or removed in R, this class
 * stops compiling until its line here changes too. A resource not listed here cannot be reached
 * through R2.
 */
package unnamed;

/** Resource ids under the names the add-device screens and the "me" tab use; each equals R's id. */
public class R2 {

    /**
     * Holds only one color. A new color used through R2 needs its own line here, with the name
     * spelled as in R.color.
     */
    public static final class color {
        public static final int c10 = R.color.c10;
    }

    /**
     * Drawable ids, in ASCII order of name like every group here. The order has no effect on the
     * values, but it keeps additions easy to place and duplicates easy to spot.
     */
    public static final class drawable {
        public static final int add_device_illegal_code_repair_icon = R.drawable.add_device_illegal_code_repair_icon;
        public static final int common_title_cancel_selector = R.drawable.common_title_cancel_selector;
        public static final int common_title_input_selector = R.drawable.common_title_input_selector;
        public static final int edit_pen_selector = R.drawable.edit_pen_selector;
    }

    /**
     * View ids, sorted by ASCII code, so a capital letter comes before an underscore: deviceIcon
     * sorts before device_serial_tv, and resetAlertTv before reset_device_password_layout. An
     * entry here only copies the id; whether a view with that id exists depends on the layout that
     * is inflated.
     */
    public static final class id {
        public static final int become_official_user_btn = R.id.become_official_user_btn;
        public static final int become_official_user_hint = R.id.become_official_user_hint;
        public static final int btnBack = R.id.btnBack;
        public static final int btnReset = R.id.btnReset;
        public static final int codeLl = R.id.codeLl;
        public static final int codeTv = R.id.codeTv;
        public static final int detect_tips = R.id.detect_tips;
        public static final int deviceIcon = R.id.deviceIcon;
        public static final int device_serial_tv = R.id.device_serial_tv;
        public static final int flash_switch = R.id.flash_switch;
        public static final int gallery_btn = R.id.gallery_btn;
        public static final int login_button = R.id.login_button;
        public static final int preview_view = R.id.preview_view;
        public static final int qr_code_tip = R.id.qr_code_tip;
        public static final int question_survey_layout = R.id.question_survey_layout;
        public static final int quit_add_btn = R.id.quit_add_btn;
        public static final int resetAlertTv = R.id.resetAlertTv;
        public static final int reset_device_password_layout = R.id.reset_device_password_layout;
        public static final int restart_preview = R.id.restart_preview;
        public static final int root_layout = R.id.root_layout;
        public static final int saas_red_dot_iv = R.id.saas_red_dot_iv;
        public static final int timeAlertTv = R.id.timeAlertTv;
        public static final int tips = R.id.tips;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_add_remote_ctrl = R.id.tv_add_remote_ctrl;
        public static final int verifyCodeTitleTv = R.id.verifyCodeTitleTv;
        public static final int viewfinder_view = R.id.viewfinder_view;
        public static final int wifi_error = R.id.wifi_error;
    }

    /**
     * Layout ids, named exactly as in R.layout, including their spelling. Changing a name here
     * without changing the resource breaks the initializer.
     */
    public static final class layout {
        public static final int activity_device_repair_complete = R.layout.activity_device_repair_complete;
        public static final int activity_device_repaire = R.layout.activity_device_repaire;
        public static final int activity_reset_dev_pwd_sms_code = R.layout.activity_reset_dev_pwd_sms_code;
        public static final int activity_scan_profile_info = R.layout.activity_scan_profile_info;
        public static final int activity_visitor_add_not_support = R.layout.activity_visitor_add_not_support;
        public static final int auto_wifi_reset_introduce = R.layout.auto_wifi_reset_introduce;
        public static final int qrcode_capture_activity = R.layout.qrcode_capture_activity;
        public static final int scan_report_activity = R.layout.scan_report_activity;
    }

    /**
     * String ids, also in ASCII order. Each one is resolved against the app's resources at run
     * time, so these fields carry only the id and never the text.
     */
    public static final class string {
        public static final int add_device_repair = R.string.add_device_repair;
        public static final int add_device_repair_wait_a_moment = R.string.add_device_repair_wait_a_moment;
        public static final int add_device_request_failed = R.string.add_device_request_failed;
        public static final int add_remote_ctrl = R.string.add_remote_ctrl;
        public static final int already_reset = R.string.already_reset;
        public static final int auto_wifi_dialog_connecting_msg = R.string.auto_wifi_dialog_connecting_msg;
        public static final int auto_wifi_title_add_device = R.string.auto_wifi_title_add_device;
        public static final int capture_guid_tip = R.string.capture_guid_tip;
        public static final int hc_add_reset_device = R.string.hc_add_reset_device;
        public static final int hc_public_next_button_txt = R.string.hc_public_next_button_txt;
        public static final int kLoadQRCodeFail = R.string.kLoadQRCodeFail;
        public static final int query_camera_fail_network_exception = R.string.query_camera_fail_network_exception;
        public static final int reset_device_offline = R.string.reset_device_offline;
        public static final int reset_device_password = R.string.reset_device_password;
        public static final int result_txt = R.string.result_txt;
        public static final int scan_device_serial_no = R.string.scan_device_serial_no;
        public static final int scan_title_txt = R.string.scan_title_txt;
        public static final int serial_number_error = R.string.serial_number_error;
        public static final int serial_number_is_illegal = R.string.serial_number_is_illegal;
        public static final int serial_number_is_null = R.string.serial_number_is_null;
        public static final int set_device_wifi_network_need_reset_the_device = R.string.set_device_wifi_network_need_reset_the_device;
        public static final int update_exit = R.string.update_exit;
        public static final int wait = R.string.wait;
        public static final int wireless_device_qrcode_tips = R.string.wireless_device_qrcode_tips;
    }
}
