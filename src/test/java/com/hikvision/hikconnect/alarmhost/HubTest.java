package com.hikvision.hikconnect.alarmhost;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videogo.pre.CloudStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AxiomHubDataManager;

/** The cloud stand-in with the demo account signed in, and the account's alarm hub open. */
@RunWith(RobolectricTestRunner.class)
public abstract class HubTest {

    static final String HUB = "A00000005";

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    @Before
    public void openHub() {
        AxiomHubDataManager.getInstance().clear(null);
        AxiomHubDataManager.getInstance().setDeviceSerial(HUB);
    }

    /** Whether the view, or a view in it, shows the text. */
    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown view with the text, in the view or itself. */
    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the text on the screen: the row or button that holds it. */
    static void tap(Activity screen, String text) {
        tap(find(screen.getWindow().getDecorView(), text));
    }

    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
