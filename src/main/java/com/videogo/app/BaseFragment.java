package com.videogo.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/** The app's base page fragment: toasts, a waiting dialog, opening screens and view look-ups. */
public class BaseFragment extends Fragment {

    private ProgressDialog waitingDialog;

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(getActivity());
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void launchActivity(Class<?> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

    /** Sets the animations of the screen change just started. */
    public void overrideTransition(int enterAnim, int exitAnim) {
        if (getActivity() != null) {
            getActivity().overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** A view of this page by id; null before the page has its views. */
    public View getViewById(int resId) {
        return getView() == null ? null : getView().findViewById(resId);
    }

    /** The page's view; it throws before the page has its views or after they are gone. */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    /** Forgets views a subclass keeps from getViewById; this base keeps none. */
    public void clearViewCache() {
    }
}
