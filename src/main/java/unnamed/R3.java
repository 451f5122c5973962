/*
 * Gives code a second class name for a subset of the app's generated resource ids, sorted into the
 * same nested groups as R: color, drawable, id, layout and string. Each field is assigned straight
 * from the same-named field of R, so nothing is computed or mapped and a lookup through R3 yields
 * the same int as R. The class holds no state and calls no methods. It needs R to declare every
 * name it copies, so removing or renaming a resource in R breaks compilation here until the
 * matching line is changed or dropped.
 */
package unnamed;

/** Resource ids under the names the alarm hub's card, zone and settings screens use for them (equal to R's). */
public final class R3 {

    /**
     * Private and empty so the class is never instantiated; all access goes through the static
     * nested holders.
     */
    private R3() {
    }

    /**
     * Each nested holder is named like R's matching group, so a call site written as R3.color.x
     * reads the same as R.color.x, and switching between the two needs only the outer class name
     * changed.
     */
    public static final class color {
        public static final int next_step_selector = R.color.next_step_selector;
    }

    /**
     * Three drawable ids copied from R.drawable; adding one here requires the resource to exist
     * first, since each initializer reads R.drawable's field of that name.
     */
    public static final class drawable {
        public static final int alarm_item_arrow_right = R.drawable.alarm_item_arrow_right;
        public static final int autologin_off = R.drawable.autologin_off;
        public static final int autologin_on = R.drawable.autologin_on;
    }

    /**
     * Each field keeps the name of the R.id field it copies, mixing snake_case and camelCase as R
     * does; keeping the two names equal lets a reader find the source of any id by its name alone.
     */
    public static final class id {
        public static final int alarmhost_name = R.id.alarmhost_name;
        public static final int btn_add = R.id.btn_add;
        public static final int btn_load = R.id.btn_load;
        public static final int defend_tab_rly = R.id.defend_tab_rly;
        public static final int delete_btn = R.id.delete_btn;
        public static final int device_image = R.id.device_image;
        public static final int device_info_layout = R.id.device_info_layout;
        /**
         * doubleZoneSwitchIv, expandZoneGl and the relatedZoneNo fields are camelCase because
         * their R.id sources are; renaming a field here alone would still compile and would only
         * change how callers refer to it.
         */
        public static final int doubleZoneSwitchIv = R.id.doubleZoneSwitchIv;
        public static final int expandZoneGl = R.id.expandZoneGl;
        public static final int expandZoneSwitchLl = R.id.expandZoneSwitchLl;
        public static final int gl_connect = R.id.gl_connect;
        public static final int gl_defend_silent = R.id.gl_defend_silent;
        public static final int gl_door_bell = R.id.gl_door_bell;
        public static final int gl_home = R.id.gl_home;
        public static final int iv_bypass = R.id.iv_bypass;
        public static final int iv_defend_silent = R.id.iv_defend_silent;
        public static final int iv_device_arrow = R.id.iv_device_arrow;
        public static final int iv_door_bell = R.id.iv_door_bell;
        public static final int iv_home_bypass = R.id.iv_home_bypass;
        public static final int iv_home_content = R.id.iv_home_content;
        public static final int iv_signal = R.id.iv_signal;
        public static final int iv_sound_content = R.id.iv_sound_content;
        public static final int load_fail_tv = R.id.load_fail_tv;
        public static final int loading_fail = R.id.loading_fail;
        public static final int loading_layout = R.id.loading_layout;
        /**
         * lv_card and ly_card are separate ids with separate R sources; swapping one prefix for
         * the other still compiles whenever both exist, so a name edited here must be checked
         * against R.
         */
        public static final int lv_card = R.id.lv_card;
        public static final int ly_card = R.id.ly_card;
        public static final int ly_chime_type = R.id.ly_chime_type;
        public static final int ly_connect_ipc = R.id.ly_connect_ipc;
        public static final int ly_defend_type_layout = R.id.ly_defend_type_layout;
        public static final int ly_delay_time = R.id.ly_delay_time;
        public static final int ly_detector = R.id.ly_detector;
        public static final int ly_door_content = R.id.ly_door_content;
        public static final int ly_offline_time = R.id.ly_offline_time;
        public static final int ly_over_time_type_layout = R.id.ly_over_time_type_layout;
        public static final int ly_serial = R.id.ly_serial;
        public static final int ly_signal = R.id.ly_signal;
        public static final int ly_zone_inhibited = R.id.ly_zone_inhibited;
        public static final int main_content_layout = R.id.main_content_layout;
        public static final int main_load_layout = R.id.main_load_layout;
        public static final int not_online_layout = R.id.not_online_layout;
        public static final int refresh_loading_tv = R.id.refresh_loading_tv;
        public static final int relatedZoneNoLl = R.id.relatedZoneNoLl;
        public static final int relatedZoneNoTitleTv = R.id.relatedZoneNoTitleTv;
        public static final int relatedZoneNoTv = R.id.relatedZoneNoTv;
        public static final int rly_add_card = R.id.rly_add_card;
        public static final int sl_content = R.id.sl_content;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_alarm_type = R.id.tv_alarm_type;
        public static final int tv_chime_type = R.id.tv_chime_type;
        public static final int tv_connect_status = R.id.tv_connect_status;
        public static final int tv_defend = R.id.tv_defend;
        public static final int tv_defend_type = R.id.tv_defend_type;
        public static final int tv_delay_time = R.id.tv_delay_time;
        public static final int tv_detector_type = R.id.tv_detector_type;
        public static final int tv_doorbell_tip = R.id.tv_doorbell_tip;
        public static final int tv_home_on_tip = R.id.tv_home_on_tip;
        public static final int tv_ipc = R.id.tv_ipc;
        public static final int tv_offline_time = R.id.tv_offline_time;
        public static final int tv_serial = R.id.tv_serial;
        public static final int tv_silent_tip = R.id.tv_silent_tip;
        public static final int tv_tip = R.id.tv_tip;
        public static final int voice_prompt_btn = R.id.voice_prompt_btn;
        public static final int voice_prompt_layout = R.id.voice_prompt_layout;
    }

    /**
     * Three layout ids copied from R.layout; like the other holders, it adds no name that R.layout
     * lacks.
     */
    public static final class layout {
        public static final int activity_card_management = R.layout.activity_card_management;
        public static final int activity_defend_zone_setting = R.layout.activity_defend_zone_setting;
        public static final int alarmhost_setting = R.layout.alarmhost_setting;
    }

    /**
     * String ids copied from R.string; the hc_public_ ones repeat under the same names in
     * ResourceIds' string and StringRes holders, and every copy reads the same R.string field, so
     * they always equal one another.
     */
    public static final class string {
        public static final int card_count_limit = R.string.card_count_limit;
        public static final int card_management = R.string.card_management;
        public static final int delete_success = R.string.delete_success;
        public static final int detail_del_defend_btn_tip = R.string.detail_del_defend_btn_tip;
        public static final int detail_del_device_btn_tip = R.string.detail_del_device_btn_tip;
        public static final int device_info_del = R.string.device_info_del;
        public static final int expand_zone = R.string.expand_zone;
        public static final int get_siren_fail = R.string.get_siren_fail;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int hc_public_certain = R.string.hc_public_certain;
        public static final int hc_public_confirm = R.string.hc_public_confirm;
        public static final int hc_public_operational_fail = R.string.hc_public_operational_fail;
        public static final int host_defend_area = R.string.host_defend_area;
        public static final int load_fail = R.string.load_fail;
        public static final int no_card_tip = R.string.no_card_tip;
        public static final int no_permission = R.string.no_permission;
        public static final int not_link = R.string.not_link;
        public static final int over_time_alarm_type = R.string.over_time_alarm_type;
        public static final int relate_zone = R.string.relate_zone;
        public static final int setting = R.string.setting;
        public static final int tab_more = R.string.tab_more;
        public static final int wired_connection = R.string.wired_connection;
        public static final int zone_chime_type = R.string.zone_chime_type;
    }
}
