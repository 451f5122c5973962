package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed app settings. Each item is kept under its name in the "app_config" shared preferences and
 * reads back its default until it is set.
 */
public class AppConfig {

    /** The app type; 0 is this app. */
    public static final Item<Integer> status = new Item<>("status", 0);
    /** 1 when the app was entered from a push notification. */
    public static final Item<Integer> PUSH_ENTRY = new Item<>("push_entry", 0);
    /** 1 when fingerprint login has been set up for the saved account. */
    public static final Item<Integer> FINGERPRINT_STATUS = new Item<>("fingerprint_status", 0);
    /** 1 while an account is logged in, 0 after it logs out. */
    public static final Item<Integer> loginStatus = new Item<>("login_status", 0);
    /** 1 for a full account, 0 for a guest. */
    public static final Item<Integer> accountStatus = new Item<>("account_status", 0);

    /** The id of the logged-in user, as the cloud gave it. */
    public static final Item<String> userIdConfig = new Item<>("user_id", "");

    /** Set when the message tab is to open in place of the device list. */
    public static final Item<Boolean> OPEN_MESSAGE_TAB = new Item<>("open_message_tab", false);
    /** When the notification banner of the home list was closed (ms), 0 before it ever was. */
    public static final Item<Long> NOTIFY_CLOSE_TIME = new Item<>("notify_close_time", 0L);
    /** Shares received and not yet hinted at on the home list; -1 once hinted. */
    public static final Item<Integer> SHARE_COUNT = new Item<>("share_count", -1);
    /** Set when live view is to open on launch. */
    public static final Item<Boolean> OPEN_LIVE_ON_LAUNCH = new Item<>("open_live_on_launch", false);
    /** The launch page: 0 opens the last live view, others the list. */
    public static final Item<Integer> LAUNCH_PAGE_MODE = new Item<>("launch_page_mode", 0);
    /** Set while the home list may hint at the phone's power saving. */
    public static final Item<Boolean> POWER_HINT_ENABLED = new Item<>("power_hint_enabled", true);
    /** Whether the account may bind its terminals (the "me" tab's account safety row); unset is false. */
    public static final Item<Boolean> accountSafeFlag = new Item<>("account_safe", null);
    /** Set until the user opened the sites page from the "me" tab. */
    public static final Item<Boolean> saasRedDotFlag = new Item<>("saas_red_dot", true);
    /** Set once the user opened the FAQ page. */
    public static final Item<Boolean> faqReadFlag = new Item<>("faq_read", false);
    /** Set once the user has opened the question survey. */
    public static final Item<Boolean> QUESTION_SURVEY_DONE = new Item<>("question_survey_done", false);
    /** True until the download page has shown its tip. */
    public static final Item<Boolean> SHOW_DOWNLOAD_TIP = new Item<>("show_download_tip", true);
    /** True until the first capture or recording result has shown its tip. */
    public static final Item<Boolean> showCaptureTip = new Item<>("show_capture_tip", true);
    /** The user's type at a video intercom, counted from 1 (a family member). */
    public static final Item<Integer> USER_TYPE = new Item<>("user_type", 1);

    /** Whether the app lets devices encrypt their video; on unless the settings turned it off. */
    public static final Item<Boolean> ENCRYPT_ALLOWED = new Item<>("encrypt_allowed", true);

    public static boolean isEncryptAllowed() {
        return ENCRYPT_ALLOWED.get();
    }

    /** Whether the server sends system messages (its MQTT channel): the message tab then shows them. */
    public static final MqttItem MQTT_SUPPORT = new MqttItem();
    /** Set when the user hung up a call here, so that the device's hang-up push that follows is not shown. */
    public static final Item<Boolean> INTERCEPT_HANGUP = new Item<>("intercept_hangup", false);
    /** Whether the last load found system messages. */
    public static final Item<Boolean> HAS_SYSTEM_MESSAGE = new Item<>("has_system_message", false);
    /** The app version the user chose to ignore in the update prompt. */
    public static final Item<Integer> versionCodeConfig = new Item<>("ignored_version_code", 0);
    /** The app update server's address, which the update check asks for the latest version. */
    public static final Item<String> updateAddress = new Item<>("update_address", "https://www.updates.example/api/1.0/");
    /** The folder saved pictures go under; "" for the app's own folder. */
    public static final Item<String> filePathPrefix = new Item<>("file_path_prefix", "");

    public static class MqttItem extends Item<Boolean> {
        MqttItem() {
            super("mqtt_support", true);
        }

        public boolean isMQTTSupport() {
            return get();
        }
    }
    /** Set while the door's fingerprint check is to show its first-use tip. */
    public static final Item<Boolean> preference = new Item<>("entrance_finger_tip", true);

    /** True until a door station's hybrid page has opened: that page's first opening. */
    public static final Item<Boolean> MEMORY_CYCLE = new Item<>("memory_cycle", true);

    public static class Item<T> {
        private final String name;
        private final T defaultValue;

        public Item(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        private static SharedPreferences preferences() {
            return LocalInfo.getInstance().context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = preferences().getAll().get(name);
            return value != null ? (T) value : defaultValue;
        }

        public void put(T value) {
            set(value);
        }

        public void set(T value) {
            SharedPreferences.Editor editor = preferences().edit();
            if (value == null) {
                editor.remove(name);
            } else if (value instanceof Integer) {
                editor.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(name, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(name, (Boolean) value);
            } else {
                editor.putString(name, value.toString());
            }
            editor.apply();
        }
    }
}
