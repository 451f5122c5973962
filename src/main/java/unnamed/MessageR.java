/*
 * Gives the system message list's code a second route to its resource ids. MessageR.id.title_tv
 * and the other fields read the same ints as the R fields of the same name, grouped in nested
 * classes named like R's own.
 */
package unnamed;

/** Resource ids under the names the system message list uses; each equals R's id. */
public class MessageR {

    /**
     * Colors for the list's rows, kept as aliases like the other groups, so a changed value in R
     * needs no edit here.
     */
    public static final class color {
        public static final int c13 = R.color.c13;
        public static final int c4 = R.color.c4;
        public static final int c5 = R.color.c5;
    }

    /**
     * View ids of the list screen and its item rows; an id removed from R stops the build at its
     * line here.
     */
    public static final class id {
        public static final int check_detail_tv = R.id.check_detail_tv;
        public static final int empty_tv = R.id.empty_tv;
        public static final int founder_key_tv = R.id.founder_key_tv;
        public static final int founder_tv = R.id.founder_tv;
        public static final int line_view = R.id.line_view;
        public static final int managed_equipment_key_tv = R.id.managed_equipment_key_tv;
        public static final int managed_equipment_tv = R.id.managed_equipment_tv;
        public static final int message_item_container_layout = R.id.message_item_container_layout;
        public static final int progress_loading = R.id.progress_loading;
        public static final int red_dot_iv = R.id.red_dot_iv;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int site_key_tv = R.id.site_key_tv;
        public static final int site_tv = R.id.site_tv;
        public static final int system_message_lv = R.id.system_message_lv;
        public static final int time_tv = R.id.time_tv;
        public static final int title_tv = R.id.title_tv;
    }

    /**
     * The item row's layout is the only layout with an alias.
     */
    public static final class layout {
        public static final int message_system_item = R.layout.message_system_item;
    }

    /**
     * String ids for the message texts; a new one needs its R.string entry before it can be added
     * here.
     */
    public static final class string {
        public static final int authorize_device = R.string.authorize_device;
        public static final int new_site_auth_request = R.string.new_site_auth_request;
        public static final int originator_left = R.string.originator_left;
        public static final int site = R.string.site;
        public static final int site_owner_transfer = R.string.site_owner_transfer;
    }
}
