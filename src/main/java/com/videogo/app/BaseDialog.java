package com.videogo.app;

import android.support.v4.app.DialogFragment;
import android.view.View;

/** The app's base dialog page, shown as a fragment of its screen. */
public class BaseDialog extends DialogFragment {

    /** A view of the page by its id; pages may keep the views they looked up. */
    public View getCachedView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    /** Forgets the views kept, once the page's views are gone. */
    public void clearViewCache() {
    }
}
