/*
 * Collects item texts and their listeners in two lists kept at matching indexes, then shows them
 * as a platform AlertDialog item list. The index of the tapped item picks its listener, and that
 * index is passed to the listener.
 */
package com.hikvision.hikconnect.alarmhost.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A sheet of choices under a title; picking one tells its listener the choice's position. */
public class ActionSheetDialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    /**
     * Index i holds the listener for items[i]. addSheetItem adds to both lists together, so they
     * never drift apart.
     */
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    private int titleResId;
    private AlertDialog dialog;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        return this;
    }

    public ActionSheetDialog setTitle(int resId) {
        titleResId = resId;
        return this;
    }

    public ActionSheetDialog addSheetItem(String item, OnSheetItemClickListener listener) {
        items.add(item);
        listeners.add(listener);
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> listeners.get(which).onClick(which));
        // 0 means no title was set, and the dialog then has none.
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        // Each call to show builds a new dialog, and this field keeps the latest one for dismiss
        // to close. Calling dismiss before any show does nothing.
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
