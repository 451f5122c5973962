/*
 * Copies color, drawable, id, layout and string ids from R into nested classes named like R's own.
 * Writing EvbezaResourceIds.id.title therefore gives the same int as R.id.title. The class holds
 * no state and no logic: each field is a static int read from the matching R field when the class
 * is initialised. A resource that is renamed or removed in R stops this file from compiling. A
 * resource added to R cannot be reached through this holder until a line is added under the
 * matching nested class.
 */
package unnamed;

/** Resource ids under the names the alarm panel screens use for them (equal to R's). */
public final class EvbezaResourceIds {

    /**
     * The constructor is private so that the holder is never created. All values live in the
     * static fields of the nested classes.
     */
    private EvbezaResourceIds() {
    }

    /**
     * Colors. Each field has exactly the R.color name it reads, so there is no renaming to look
     * up.
     */
    public static final class color {
        /**
         * EvbezaResources.color.c1 reads the same R field, so both holders always give the same
         * id.
         */
        public static final int c1 = R.color.c1;
        public static final int c13 = R.color.c13;
        public static final int c4 = R.color.c4;
        public static final int red = R.color.red;
    }

    /**
     * Drawable ids only. What each one draws is defined in the drawable resource of the same name,
     * not here.
     */
    public static final class drawable {
        public static final int common_title_confirm_selector = R.drawable.common_title_confirm_selector;
        public static final int evbeza_output_more_selector = R.drawable.evbeza_output_more_selector;
        public static final int evbeza_output_normal_selector = R.drawable.evbeza_output_normal_selector;
        public static final int evbeza_output_p = R.drawable.evbeza_output_p;
        public static final int evbeza_outputing_selector = R.drawable.evbeza_outputing_selector;
        public static final int icn_select = R.drawable.icn_select;
        public static final int icn_select_sel = R.drawable.icn_select_sel;
        public static final int outputting_pulse = R.drawable.outputting_pulse;
    }

    /**
     * View ids. An id finds a view only in a hierarchy that declares it; elsewhere findViewById
     * returns null.
     */
    public static final class id {
        public static final int about_layout = R.id.about_layout;
        public static final int arc_progress = R.id.arc_progress;
        public static final int arm_name_tv = R.id.arm_name_tv;
        public static final int arm_operate_tv = R.id.arm_operate_tv;
        public static final int arm_time_tv = R.id.arm_time_tv;
        public static final int check_more_tv = R.id.check_more_tv;
        /**
         * Field names keep R's spelling exactly, count_dowm_tv included, because each must match
         * an existing R field to compile.
         */
        public static final int count_dowm_tv = R.id.count_dowm_tv;
        public static final int defend_belong_system = R.id.defend_belong_system;
        public static final int defend_locate = R.id.defend_locate;
        public static final int defend_more_tv = R.id.defend_more_tv;
        /**
         * The same R field is also read by EvbezaResources.id.defend_name, so both names always
         * resolve to one view id.
         */
        public static final int defend_name = R.id.defend_name;
        public static final int defend_status = R.id.defend_status;
        public static final int defend_type_layout = R.id.defend_type_layout;
        public static final int delete_device = R.id.delete_device;
        public static final int detect_name = R.id.detect_name;
        public static final int device_info_layout = R.id.device_info_layout;
        public static final int device_name = R.id.device_name;
        public static final int device_serial_tv = R.id.device_serial_tv;
        public static final int device_type_tv = R.id.device_type_tv;
        public static final int device_version_tv = R.id.device_version_tv;
        public static final int disarm_operate_tv = R.id.disarm_operate_tv;
        public static final int disarm_time_tv = R.id.disarm_time_tv;
        public static final int evbeza_input_lv = R.id.evbeza_input_lv;
        public static final int evbeza_output_gv = R.id.evbeza_output_gv;
        public static final int fault_iv = R.id.fault_iv;
        public static final int history_layout = R.id.history_layout;
        public static final int history_lv = R.id.history_lv;
        public static final int information_tv = R.id.information_tv;
        public static final int input_hint = R.id.input_hint;
        public static final int input_lv = R.id.input_lv;
        public static final int iv_expand = R.id.iv_expand;
        public static final int iv_save_pwd = R.id.iv_save_pwd;
        public static final int last_arm_layout = R.id.last_arm_layout;
        public static final int loading_fail = R.id.loading_fail;
        public static final int loading_layout = R.id.loading_layout;
        public static final int ly_area = R.id.ly_area;
        public static final int ly_save_pwd = R.id.ly_save_pwd;
        public static final int main_layout = R.id.main_layout;
        public static final int main_load_layout = R.id.main_load_layout;
        public static final int message_time = R.id.message_time;
        public static final int name_del = R.id.name_del;
        public static final int name_text = R.id.name_text;
        public static final int no_history_layout = R.id.no_history_layout;
        public static final int operate_lv = R.id.operate_lv;
        public static final int output_more_tv = R.id.output_more_tv;
        public static final int output_status_tv = R.id.output_status_tv;
        public static final int pwd_hint_tv = R.id.pwd_hint_tv;
        public static final int pwd_name_et = R.id.pwd_name_et;
        public static final int refresh_loading_tv = R.id.refresh_loading_tv;
        public static final int system_loading = R.id.system_loading;
        public static final int system_more_tv = R.id.system_more_tv;
        public static final int system_name_tv = R.id.system_name_tv;
        public static final int system_status_iv = R.id.system_status_iv;
        public static final int system_status_tv = R.id.system_status_tv;
        public static final int time_tv = R.id.time_tv;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_usercode_hint = R.id.tv_usercode_hint;
        public static final int usercode_name_et = R.id.usercode_name_et;
    }

    /**
     * Layout ids. Each one names the layout resource file of the same name and is what an inflater
     * takes.
     */
    public static final class layout {
        public static final int activity_modify_evbeza_name = R.layout.activity_modify_evbeza_name;
        public static final int add_pyro_activity = R.layout.add_pyro_activity;
        public static final int evbeza_about = R.layout.evbeza_about;
        public static final int evbeza_input_list_activity = R.layout.evbeza_input_list_activity;
        public static final int evbeza_lastarm_item = R.layout.evbeza_lastarm_item;
        public static final int evbeza_lastarm_layout = R.layout.evbeza_lastarm_layout;
        public static final int evbeza_main_item = R.layout.evbeza_main_item;
        public static final int evbeza_output_child_item = R.layout.evbeza_output_child_item;
        public static final int evbeza_output_list_activity = R.layout.evbeza_output_list_activity;
        public static final int evbeza_setting = R.layout.evbeza_setting;
        public static final int pyro_defend_settings = R.layout.pyro_defend_settings;
        public static final int pyro_history_activity = R.layout.pyro_history_activity;
        public static final int pyro_history_item = R.layout.pyro_history_item;
        public static final int pyro_history_time_section = R.layout.pyro_history_time_section;
    }

    /**
     * String ids. The text is looked up through a Context at run time, so it follows the current
     * locale. All the fields in this file are plain ints, so the compiler cannot tell a string id
     * from a layout or color id. Passing the wrong kind of id to a lookup fails only at run time,
     * when the resource is not found.
     */
    public static final class string {
        public static final int alarming = R.string.alarming;
        public static final int can_not_set = R.string.can_not_set;
        public static final int company_addr_is_empty = R.string.company_addr_is_empty;
        public static final int defend_disarming = R.string.defend_disarming;
        public static final int detail_del_device_btn_tip = R.string.detail_del_device_btn_tip;
        public static final int detail_del_device_success = R.string.detail_del_device_success;
        public static final int detail_modify_device_name_limit_tip = R.string.detail_modify_device_name_limit_tip;
        public static final int detail_modify_success = R.string.detail_modify_success;
        public static final int device_info_del = R.string.device_info_del;
        public static final int evbeza_limit_max = R.string.evbeza_limit_max;
        public static final int final_arming = R.string.final_arming;
        public static final int hc_add_verify_device_pwd = R.string.hc_add_verify_device_pwd;
        public static final int hc_more = R.string.hc_more;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_certain = R.string.hc_public_certain;
        public static final int hc_public_operational_fail = R.string.hc_public_operational_fail;
        public static final int hc_settings = R.string.hc_settings;
        /**
         * host_break_down, and the two pynronix_status strings below, are also in
         * EvbezaResources.string. They read the same R fields there, so the two holders cannot
         * disagree.
         */
        public static final int host_break_down = R.string.host_break_down;
        public static final int hostmsg_armed = R.string.hostmsg_armed;
        public static final int hostmsg_arming = R.string.hostmsg_arming;
        public static final int hostmsg_disarming = R.string.hostmsg_disarming;
        public static final int kAlarmOutput = R.string.kAlarmOutput;
        public static final int load_fail = R.string.load_fail;
        public static final int localmgt_about_txt = R.string.localmgt_about_txt;
        public static final int login_button_txt = R.string.login_button_txt;
        public static final int modify_name = R.string.modify_name;
        public static final int offline_warn_text = R.string.offline_warn_text;
        public static final int pynronix_status_close = R.string.pynronix_status_close;
        public static final int pynronix_status_open = R.string.pynronix_status_open;
        public static final int pyro_history = R.string.pyro_history;
        public static final int set_pyro_password = R.string.set_pyro_password;
        public static final int setting = R.string.setting;
        public static final int today = R.string.today;
        public static final int user_code = R.string.user_code;
    }
}
