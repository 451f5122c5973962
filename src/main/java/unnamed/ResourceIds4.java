/*
 * Holds resource ids for several screens under local names, one nested class per set. Every field
 * is a public static final copy of an R field, read when its class is initialized. A name may
 * recur with a different resource type: AlarmCategoryRes.tamper_alarm is R.drawable.tamper_alarm,
 * while AlarmTypeNames.tamper_alarm is R.string.tamper_alarm, so the group decides which id a name
 * gives.
 */
package unnamed;

/** Resource ids under the names some of the code uses for them (equal to R's). */
public final class ResourceIds4 {

    /**
     * Private, so no instance can be made outside this class.
     */
    private ResourceIds4() {
    }

    /**
     * Every field in this group is an R.drawable id, to be shown with setImageResource or
     * getDrawable.
     */
    public static final class AlarmCategoryRes {
        /** The cover shown for a cloud file whose own cover did not load. */
        public static final int my_cover = R.drawable.my_cover;
        public static final int open_alarm = R.drawable.open_alarm;
        public static final int close_alarm = R.drawable.close_alarm;
        public static final int electrify_alarm = R.drawable.electrify_alarm;
        public static final int tamper_alarm = R.drawable.tamper_alarm;
        public static final int card_alarm = R.drawable.card_alarm;
        public static final int fingerprint_alarm = R.drawable.fingerprint_alarm;
        public static final int input_alarm = R.drawable.input_alarm;
        public static final int box_fingerprint_image = R.drawable.box_fingerprint_image;
    }

    /**
     * Raw resource ids; a raw file is read as a stream or file descriptor with openRawResource or
     * openRawResourceFd, the way ScanBeepPlayer opens R.raw.beep.
     */
    public static final class RawIds {
        public static final int paizhao = R.raw.paizhao;
        public static final int record = R.raw.record;
    }

    public static final class Colors {
        /**
         * Same value as Resources2.color.c4, since both read R.color.c4; it is an id, resolved
         * with getColor.
         */
        public static final int c4 = R.color.c4;
    }

    public static final class Dimens {
        /**
         * A dimension id; getDimensionPixelSize turns it into pixels for the screen density, and
         * getDimension into a float.
         */
        public static final int f4 = R.dimen.f4;
    }

    /**
     * Drawable ids under R's own nested class name, read as drawable.device_dvr and the like.
     */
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

    /** Names of the door station event types. */
    public static final class AlarmTypeNames {
        /**
         * Every field in this group is an R.string id, so each can go to getString or
         * setText(int).
         */
        public static final int app_name = R.string.app_name;
        public static final int cannot_use_fingerprints = R.string.cannot_use_fingerprints;
        public static final int no_enrolled_fingerprints_tip = R.string.no_enrolled_fingerprints_tip;
        public static final int password_login = R.string.password_login;
        public static final int hc_settings = R.string.hc_settings;
        public static final int hc_public_cancel = R.string.hc_public_cancel;
        public static final int fingerprint_verify_tip = R.string.fingerprint_verify_tip;
        public static final int fingerprint_failed = R.string.fingerprint_failed;
        public static final int open_door = R.string.open_door;
        public static final int close_door = R.string.close_door;
        public static final int device_power_on = R.string.device_power_on;
        public static final int tamper_alarm = R.string.tamper_alarm;
        public static final int illegal_card = R.string.illegal_card;
        public static final int illegal_fingerprint = R.string.illegal_fingerprint;
        public static final int alarm_input = R.string.alarm_input;
        public static final int device_set_door_open_error = R.string.device_set_door_open_error;
        public static final int device_set_door_open_timeout = R.string.device_set_door_open_timeout;
        public static final int device_set_fingerprint_not_exist = R.string.device_set_fingerprint_not_exist;
        public static final int face_verify_fail = R.string.face_verify_fail;
    }
}
