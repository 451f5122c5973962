package com.videogo.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * The base of the app's composed views: a frame that stacks the children it inflates and serves
 * as a presenter's view, with the waiting dialog of the activity that holds it.
 */
public class BaseLayout extends FrameLayout implements BaseContract.View {

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void showWaitingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showWaitingDialog();
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissWaitingDialog();
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
