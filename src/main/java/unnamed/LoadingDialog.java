package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinning wait dialog shown while a request runs, with an optional line of text. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setText(String text) {
        setMessage(text);
    }
}
