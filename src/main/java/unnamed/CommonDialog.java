/*
 * Wraps AlertDialog.Builder. A CommonDialog.Builder collects the message, two optional buttons and
 * two cancel flags, and create builds the AlertDialog from them. The outer class cannot be
 * instantiated and only holds Builder. create returns the dialog without showing it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's plain message dialog with a confirm and a cancel button. */
public class CommonDialog {

    private CommonDialog() {
    }

    public static class Builder {
        private final Context context;
        public String message;
        /**
         * Both cancel flags default to true, so the back key and outside touches close the dialog
         * unless the caller clears them.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private int negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
            // A text id of 0 means the button was never set, so it is left off; a button set with
            // a null listener still appears and just closes the dialog.
            if (positiveText != 0) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            AlertDialog dialog = builder.create();
            // Set on the built dialog because AlertDialog.Builder has no setter for it.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
