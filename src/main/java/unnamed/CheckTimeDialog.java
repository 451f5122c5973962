package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** Picks the hours (min to max) after which the hub counts a silent wireless device offline. */
public class CheckTimeDialog {

    public interface OnCheckTimeSetListener {
        /** position: the index of the hours picked from min; hours: the hours themselves. */
        void onCheckTimeSet(int position, int selecteds, int hours);
    }

    private CheckTimeDialog() {
    }

    public static void show(Context context, int min, int max, Integer current, OnCheckTimeSetListener listener) {
        CharSequence[] items = new CharSequence[Math.max(0, max - min + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = (min + i) + "h";
        }
        int checked = current == null ? 0 : current - min;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onCheckTimeSet(which, which, min + which);
                })
                .setNegativeButton(R.string.hc_public_cancel, null)
                .show();
    }
}
