/*
 * Gives the door station screens their resource ids, grouped into nested classes by type; each
 * field is public static final and set from R when its group is initialized. Some names match
 * other holders and share R's id: color.c4 equals ResourceIds4.Colors.c4, and id.title_bar equals
 * ResourceIds2.IdRes.title_bar.
 */
package unnamed;

/** Resource ids under the names the door station screens use; each equals R's id. */
public class Resources2 {

    /**
     * String ids from R.string, kept apart from the string group below; both give ids for
     * getString.
     */
    public static final class StringIds {
        public static final int closedoor_success = R.string.closedoor_success;
        public static final int hc_public_operational_fail = R.string.hc_public_operational_fail;
        public static final int opendoor_success = R.string.opendoor_success;
    }

    /**
     * Color ids, not ARGB values; resolve them with getColor before setting a color.
     */
    public static final class color {
        public static final int c13 = R.color.c13;
        public static final int c3 = R.color.c3;
        public static final int c4 = R.color.c4;
    }

    /**
     * View ids for findViewById, which returns null when the current layout has no view with that
     * id, so an id here only finds views in a layout that declares it.
     */
    public static final class id {
        public static final int calendar_view = R.id.calendar_view;
        public static final int cancel_iv = R.id.cancel_iv;
        public static final int cancel_tv = R.id.cancel_tv;
        public static final int edit_layout = R.id.edit_layout;
        public static final int entrace_norecord_layout = R.id.entrace_norecord_layout;
        public static final int entrace_operate_hint_tv = R.id.entrace_operate_hint_tv;
        public static final int event_list_lv = R.id.event_list_lv;
        public static final int event_type_list_lv = R.id.event_type_list_lv;
        /**
         * The view type behind these ids is set by the layout, so a cast after findViewById must
         * match it.
         */
        public static final int event_type_rb = R.id.event_type_rb;
        public static final int fail_hint_tv = R.id.fail_hint_tv;
        public static final int fail_layout = R.id.fail_layout;
        public static final int fail_reason_tv = R.id.fail_reason_tv;
        public static final int filter_layout = R.id.filter_layout;
        public static final int keyboard_view = R.id.keyboard_view;
        public static final int loading_fail_layout = R.id.loading_fail_layout;
        public static final int loading_layout = R.id.loading_layout;
        public static final int operate_success_tv = R.id.operate_success_tv;
        public static final int operateing_tv = R.id.operateing_tv;
        public static final int pwd_ios_view = R.id.pwd_ios_view;
        public static final int refresh_loading_tv = R.id.refresh_loading_tv;
        public static final int retry_tv = R.id.retry_tv;
        public static final int success_layout = R.id.success_layout;
        public static final int sure_tv = R.id.sure_tv;
        public static final int time_filter_rb = R.id.time_filter_rb;
        public static final int title_bar = R.id.title_bar;
        public static final int title_layout = R.id.title_layout;
        public static final int title_tv = R.id.title_tv;
        public static final int type_name_tv = R.id.type_name_tv;
    }

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int entrace_alarm_activity = R.layout.entrace_alarm_activity;
        public static final int entrace_eventtype_item = R.layout.entrace_eventtype_item;
    }

    /**
     * More string ids, looked up as getString(Resources2.string.all) and the like.
     */
    public static final class string {
        public static final int all = R.string.all;
        public static final int device_main_entrance_all_illegal_events = R.string.device_main_entrance_all_illegal_events;
        public static final int device_main_entrance_all_legal_events = R.string.device_main_entrance_all_legal_events;
        public static final int event_record = R.string.event_record;
        public static final int filter = R.string.filter;
    }
}
