package unnamed;

/** Resource ids under the names some screens use; each equals R's id. */
public class ResourceIds {

    public static final class layout {
        public static final int device_encrypt_close_page = R.layout.device_encrypt_close_page;
        public static final int device_encrypt_password_page = R.layout.device_encrypt_password_page;
        public static final int dialog_user_transferring = R.layout.dialog_user_transferring;
        public static final int layout_device_setting_device_transfer = R.layout.layout_device_setting_device_transfer;
        public static final int layout_device_setting_door_open = R.layout.layout_device_setting_door_open;
        public static final int layout_device_setting_dvr_face = R.layout.layout_device_setting_dvr_face;
        public static final int layout_device_setting_entrance_password = R.layout.layout_device_setting_entrance_password;
        public static final int layout_device_setting_fingerprint = R.layout.layout_device_setting_fingerprint;
        public static final int layout_device_setting_funckey_enable = R.layout.layout_device_setting_funckey_enable;
        public static final int layout_device_setting_hik_convergence = R.layout.layout_device_setting_hik_convergence;
        public static final int layout_indicator_light = R.layout.layout_indicator_light;
    }

    public static final class id {
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int device_transfer_layout = R.id.device_transfer_layout;
        public static final int dvr_face_layout = R.id.dvr_face_layout;
        public static final int finger_print_btn = R.id.finger_print_btn;
        public static final int finish_btn = R.id.finish_btn;
        public static final int function_key_enable_button = R.id.function_key_enable_button;
        public static final int indicator_light_btn = R.id.indicator_light_btn;
        public static final int loading_progress = R.id.loading_progress;
        public static final int open_door_info = R.id.open_door_info;
        public static final int password_et = R.id.password_et;
        public static final int password_save_btn = R.id.password_save_btn;
        public static final int phone_no_et = R.id.phone_no_et;
        public static final int reacquire_btn = R.id.reacquire_btn;
        public static final int retrieve_password_tv = R.id.retrieve_password_tv;
        public static final int retry_btn = R.id.retry_btn;
        public static final int verify_hardware_tip_tv = R.id.verify_hardware_tip_tv;
    }

    public static final class string {
        public static final int alarm_setted_close_success = R.string.alarm_setted_close_success;
        public static final int alarm_setted_success = R.string.alarm_setted_success;
        public static final int confirm_password_is_null = R.string.confirm_password_is_null;
        public static final int detail_modify_success = R.string.detail_modify_success;
        public static final int device_share_info_get_failed = R.string.device_share_info_get_failed;
        public static final int device_transfer_action = R.string.device_transfer_action;
        public static final int disable_fause_exception = R.string.disable_fause_exception;
        public static final int disable_fause_network = R.string.disable_fause_network;
        public static final int disable_fingerprints_verify_prompt = R.string.disable_fingerprints_verify_prompt;
        public static final int enable_fause_exception = R.string.enable_fause_exception;
        public static final int enable_fause_network = R.string.enable_fause_network;
        public static final int encrypt_password_is_null = R.string.encrypt_password_is_null;
        public static final int get_security_code_fail = R.string.get_security_code_fail;
        public static final int hardware_fail_input_null_exception = R.string.hardware_fail_input_null_exception;
        public static final int hardware_fail_network_exception = R.string.hardware_fail_network_exception;
        public static final int hc_add_safe_password_close_confirm = R.string.hc_add_safe_password_close_confirm;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_confirm = R.string.hc_public_confirm;
        public static final int hc_public_next_button_txt = R.string.hc_public_next_button_txt;
        public static final int hc_public_operational_fail = R.string.hc_public_operational_fail;
        public static final int hc_public_password_error = R.string.hc_public_password_error;
        public static final int input_security_code = R.string.input_security_code;
        public static final int input_security_code_may_dalay = R.string.input_security_code_may_dalay;
        public static final int obtain_verify_code_fail = R.string.obtain_verify_code_fail;
        public static final int password_is_null = R.string.password_is_null;
        public static final int password_no_equals = R.string.password_no_equals;
        public static final int password_same_character = R.string.password_same_character;
        public static final int password_too_long = R.string.password_too_long;
        public static final int password_too_short = R.string.password_too_short;
        public static final int pwd_is_empty = R.string.pwd_is_empty;
        public static final int reacquire = R.string.reacquire;
        public static final int register_sms_code_fail = R.string.register_sms_code_fail;
        public static final int register_verify_code_is_incorrect = R.string.register_verify_code_is_incorrect;
        public static final int save_encrypt_password_fail = R.string.save_encrypt_password_fail;
        public static final int save_encrypt_password_fail_network_exception = R.string.save_encrypt_password_fail_network_exception;
        public static final int save_encrypt_password_success = R.string.save_encrypt_password_success;
        public static final int security_code = R.string.security_code;
        public static final int share_device_transfer_operate_tips = R.string.share_device_transfer_operate_tips;
        public static final int system_in_defending = R.string.system_in_defending;
        public static final int user_name_not_exist = R.string.user_name_not_exist;
    }

    public static final class color {
        public static final int black_text = R.color.black_text;
    }

    public static final class anim {
        public static final int fade_down = R.anim.fade_down;
    }

    public static final class style {
        public static final int NormalFragmetDialog = R.style.NormalFragmetDialog;
    }

    public static final class LayoutRes {
        public static final int activity_detection_sensitiviy = R.layout.activity_detection_sensitiviy;
        public static final int activity_light_bright_setting = R.layout.activity_light_bright_setting;
        public static final int choose_date_activity = R.layout.choose_date_activity;
        public static final int device_check_old_safe_mode = R.layout.device_check_old_safe_mode;
        public static final int device_set_new_safe_mode = R.layout.device_set_new_safe_mode;
        public static final int device_setting_page = R.layout.device_setting_page;
        public static final int layout_device_setting_advance_lan = R.layout.layout_device_setting_advance_lan;
        public static final int layout_device_setting_alarm_duration = R.layout.layout_device_setting_alarm_duration;
        public static final int layout_device_setting_alarm_remind = R.layout.layout_device_setting_alarm_remind;
        public static final int multi_channel_edit_activity = R.layout.multi_channel_edit_activity;
        public static final int share_device_info_page = R.layout.share_device_info_page;
        public static final int share_device_name_page = R.layout.share_device_name_page;
    }

    public static final class IdRes {
        public static final int alarming_continue_time_tv = R.id.alarming_continue_time_tv;
        public static final int alias_arrow_iv = R.id.alias_arrow_iv;
        public static final int alias_layout = R.id.alias_layout;
        public static final int cameras_tip = R.id.cameras_tip;
        public static final int cameras_tip_divider = R.id.cameras_tip_divider;
        public static final int cancel = R.id.cancel;
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int chooseTimeFormatPicker = R.id.chooseTimeFormatPicker;
        public static final int complete_btn = R.id.complete_btn;
        public static final int confirm = R.id.confirm;
        public static final int defence = R.id.defence;
        public static final int defence_state = R.id.defence_state;
        public static final int delete_device = R.id.delete_device;
        public static final int detection_sensitity_iv = R.id.detection_sensitity_iv;
        public static final int detection_sensitity_tv = R.id.detection_sensitity_tv;
        public static final int device_name_tv = R.id.device_name_tv;
        public static final int device_sensitity_bar = R.id.device_sensitity_bar;
        public static final int disturb_hint_tv = R.id.disturb_hint_tv;
        public static final int load_normal_layout = R.id.load_normal_layout;
        public static final int name_text = R.id.name_text;
        public static final int new_safemode_passwd_et = R.id.new_safemode_passwd_et;
        public static final int next_btn = R.id.next_btn;
        public static final int old_safemode_passwd_et = R.id.old_safemode_passwd_et;
        public static final int portinfo_layout = R.id.portinfo_layout;
        public static final int portinfo_layout_bottom_divider = R.id.portinfo_layout_bottom_divider;
        public static final int portinfo_layout_top_divider = R.id.portinfo_layout_top_divider;
        public static final int push_message_disturb_btn = R.id.push_message_disturb_btn;
        public static final int push_message_disturb_progressbar = R.id.push_message_disturb_progressbar;
        public static final int push_message_disturb_retry = R.id.push_message_disturb_retry;
        public static final int push_not_disturb_layout = R.id.push_not_disturb_layout;
        public static final int recycler_view = R.id.recycler_view;
        public static final int retry_iv = R.id.retry_iv;
        public static final int retry_layout = R.id.retry_layout;
        public static final int title_bar = R.id.title_bar;
    }

    public static final class StringRes {
        public static final int alarm_message_del_fail_txt = R.string.alarm_message_del_fail_txt;
        public static final int common_passwd_error = R.string.common_passwd_error;
        public static final int detail_defend_c1_c2_f1 = R.string.detail_defend_c1_c2_f1;
        public static final int detail_del_device_success = R.string.detail_del_device_success;
        public static final int detail_modify_device_name_limit_tip = R.string.detail_modify_device_name_limit_tip;
        public static final int detail_modify_fail = R.string.detail_modify_fail;
        public static final int detection_sensitity_high = R.string.detection_sensitity_high;
        public static final int detection_sensitity_hint_high = R.string.detection_sensitity_hint_high;
        public static final int detection_sensitity_hint_low = R.string.detection_sensitity_hint_low;
        public static final int detection_sensitity_hint_middle = R.string.detection_sensitity_hint_middle;
        public static final int detection_sensitity_low = R.string.detection_sensitity_low;
        public static final int detection_sensitity_middle = R.string.detection_sensitity_middle;
        public static final int device_have_not_added = R.string.device_have_not_added;
        public static final int edit_device_name = R.string.edit_device_name;
        public static final int hardware_fail_network_exception = R.string.hardware_fail_network_exception;
        public static final int hc_add_not_allow_abcdef = R.string.hc_add_not_allow_abcdef;
        public static final int hc_device_setting_disturb_setting = R.string.hc_device_setting_disturb_setting;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_certain = R.string.hc_public_certain;
        public static final int hc_public_confirm = R.string.hc_public_confirm;
        public static final int hc_public_on = R.string.hc_public_on;
        public static final int hc_public_operational_fail = R.string.hc_public_operational_fail;
        public static final int hc_public_retry = R.string.hc_public_retry;
        public static final int kCancel = R.string.kCancel;
        public static final int kConfirm = R.string.kConfirm;
        public static final int kDeviceInfo = R.string.kDeviceInfo;
        public static final int kEditDevice = R.string.kEditDevice;
        public static final int kErrorDeviceNameNull = R.string.kErrorDeviceNameNull;
        public static final int light_bright_setting = R.string.light_bright_setting;
        public static final int modify_device_password_dialog_tv = R.string.modify_device_password_dialog_tv;
        public static final int modify_safemode_new_fail_prex_tx = R.string.modify_safemode_new_fail_prex_tx;
        public static final int modify_safemode_new_fail_tx = R.string.modify_safemode_new_fail_tx;
        public static final int modify_safemode_new_same_character = R.string.modify_safemode_new_same_character;
        public static final int modify_safemode_new_sucess_tx = R.string.modify_safemode_new_sucess_tx;
        public static final int move_detection_sensitivity = R.string.move_detection_sensitivity;
        public static final int off = R.string.off;
        public static final int quite_share_tips = R.string.quite_share_tips;
        public static final int setting = R.string.setting;
        public static final int settings_fail = R.string.settings_fail;
        public static final int verify_user_name_fail_network_exception = R.string.verify_user_name_fail_network_exception;
    }

    public static final class ColorRes {
        public static final int c12 = R.color.c12;
        public static final int gray_text = R.color.gray_text;
        public static final int on_off_text_selector = R.color.on_off_text_selector;
        public static final int white = R.color.white;
    }

    public static final class DrawableRes {
        public static final int autologin_off = R.drawable.autologin_off;
        public static final int autologin_on = R.drawable.autologin_on;
        public static final int detetion_sensitivity_high_iv = R.drawable.detetion_sensitivity_high_iv;
        public static final int detetion_sensitivity_low_iv = R.drawable.detetion_sensitivity_low_iv;
        public static final int detetion_sensitivity_middle_iv = R.drawable.detetion_sensitivity_middle_iv;
        public static final int device_save_s = R.drawable.device_save_s;
        public static final int save_selector = R.drawable.save_selector;
    }

    public static final class AnimRes {
        public static final int fade_down = R.anim.fade_down;
        public static final int slide_in_right = R.anim.slide_in_right;
        public static final int slide_out_left = R.anim.slide_out_left;
    }

    public static final class StyleRes {
        public static final int BottomDialog = R.style.BottomDialog;
    }
}
