package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/** The account's region: the area id chosen on the region screen, kept in the app's settings. */
public class AccountManager {

    private static final String PREFS = "account";
    private static final String KEY_AREA_ID = "area_id";

    private static SharedPreferences preferences() {
        return LocalInfo.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen area id, or 0 when no region has been chosen yet. */
    public static int getAreaId() {
        return preferences().getInt(KEY_AREA_ID, 0);
    }

    /** Replaces the saved login's account; an empty one leaves the login page to ask for it. */
    public static void updateAccount(String account) {
        UserManager.INSTANCE.saveLogin(account, UserManager.INSTANCE.getSavedPassword(),
                UserManager.INSTANCE.getSavedAreaCode());
    }

    /** The area code that the saved login signs in with. */
    public static String getAreaPhoneCode() {
        return UserManager.INSTANCE.getSavedAreaCode();
    }

    public static void setAreaId(int areaId) {
        preferences().edit().putInt(KEY_AREA_ID, areaId).apply();
    }

    /** The chosen region: its area id and its name in the region list (0 and "" before a choice). */
    public static Area getArea() {
        int areaId = getAreaId();
        Resources resources = LocalInfo.getInstance().context.getResources();
        int[] ids = resources.getIntArray(R.array.region_area_ids);
        String[] names = resources.getStringArray(R.array.region_names);
        for (int i = 0; i < ids.length && i < names.length; i++) {
            if (ids[i] == areaId) {
                return new Area(areaId, names[i]);
            }
        }
        return new Area(areaId, "");
    }

    public static class Area {
        public final int id;
        public final String name;

        public Area(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
