package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog that lists choices; the picked one's position goes to the listener. */
public final class ListDialogHelper {
    private ListDialogHelper() {
    }

    public interface ItemClickListener {
        void onItemSelected(int position);
    }

    public static AlertDialog show(Context context, String[] items, ItemClickListener listener) {
        return new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> listener.onItemSelected(which))
                .show();
    }
}
