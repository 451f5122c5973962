/*
 * Shows the options as a single-choice dialog list and reports the tapped index. The choice it
 * last reported is checked the next time show is called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Picks one of a list of options in a dialog; the choice goes to the listener. */
public class OptionsWheelPicker<T> {

    public interface OnOptionSelectedListener {
        void onCancel();

        void onOptionSelected(int option1, int option2, int option3);
    }

    public OnOptionSelectedListener listener;

    private final Context context;
    private final List<T> options = new ArrayList<>();
    /**
     * Starts at 0, so the first option is checked until one is set or tapped.
     */
    private int selected;

    public OptionsWheelPicker(Context context) {
        this.context = context;
    }

    public void setOptions(List<T> options) {
        this.options.clear();
        this.options.addAll(options);
    }

    /** A list does not wrap round; the flag is kept for the callers that set it. */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOption(int option) {
        selected = option;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            // A null option shows as the text "null".
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    // A tap closes the dialog and reports at once; there is no OK step.
                    dialog.dismiss();
                    selected = which;
                    if (listener != null) {
                        // The second and third indexes are always 0 from this picker.
                        listener.onOptionSelected(which, 0, 0);
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel, (dialog, which) -> {
                    if (listener != null) {
                        // Only the Cancel button reaches onCancel; closing with Back or outside
                        // the dialog calls no listener.
                        listener.onCancel();
                    }
                })
                .show();
    }
}
