package unnamed;

/** Resource ids under the names some of the code uses for them (equal to R's). */
public final class ResourceIds4 {

    private ResourceIds4() {
    }

    public static final class AlarmCategoryRes {
        /** The cover shown for a cloud file whose own cover did not load. */
        public static final int my_cover = R.drawable.my_cover;
    }

    public static final class drawable {
        public static final int ic_alarm_host = R.drawable.ic_alarm_host;
        public static final int results_pic_default = R.drawable.results_pic_default;
        public static final int device_default_details = R.drawable.device_default_details;
        public static final int device_visible_intercom_set = R.drawable.device_visible_intercom_set;
        public static final int entrace_door = R.drawable.entrace_door;
        public static final int device_doorbell_set = R.drawable.device_doorbell_set;
        public static final int device_w2s = R.drawable.device_w2s;
        public static final int device_ipc_dome = R.drawable.device_ipc_dome;
        public static final int device_dvr = R.drawable.device_dvr;
        public static final int device_other = R.drawable.device_other;
        public static final int home_evbeza = R.drawable.home_evbeza;
        public static final int device_lc1 = R.drawable.device_lc1;
    }
}
