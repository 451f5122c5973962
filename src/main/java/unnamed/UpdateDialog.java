package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;

/**
 * Offers a newer version: update or not now, each with a box to stop offering this version. A
 * cancelable dialog also closes with back, as "not now".
 */
public class UpdateDialog {

    public interface UpdateDialogListener {
        void onConfirm(boolean ignoreVersion);

        void onCancel(boolean ignoreVersion);
    }

    public boolean cancelable = true;
    private final Context context;
    private final UpdateDialogListener listener;
    private AlertDialog dialog;

    public UpdateDialog(Context context, UpdateDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        CheckBox ignore = new CheckBox(context);
        ignore.setText(R.string.update_ignore_version);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.update_new_version)
                .setView(ignore)
                .setPositiveButton(R.string.update_now, (d, which) -> listener.onConfirm(ignore.isChecked()))
                .setNegativeButton(R.string.update_later, (d, which) -> listener.onCancel(ignore.isChecked()))
                .setOnCancelListener(d -> listener.onCancel(ignore.isChecked()))
                .setCancelable(cancelable)
                .show();
    }
}
