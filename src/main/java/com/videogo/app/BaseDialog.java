package com.videogo.app;

import android.support.v4.app.DialogFragment;

/** The app's base dialog page, shown as a fragment of its screen. */
public class BaseDialog extends DialogFragment {
}
