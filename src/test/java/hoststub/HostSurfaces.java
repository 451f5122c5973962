/*
 * Walks an activity's view tree and, for each SurfaceView, calls surfaceCreated and then
 * surfaceChanged on every callback of its Robolectric fake holder, so code waiting for a surface
 * can go on under test. A weak map records the holders already handled, so calling create again
 * does not announce the same surface twice.
 */
package hoststub;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSurfaceView;

/** What the window system does for a screen's surface views on a phone: it makes their surfaces. */
public final class HostSurfaces {

    /** The holders whose surface is made. */
    private static final java.util.Map<SurfaceHolder, Boolean> MADE = new java.util.WeakHashMap<>();

    private HostSurfaces() {
    }

    public static void create(Activity activity) {
        create(activity.getWindow().getDecorView());
    }

    private static void create(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // put returns the earlier value, so a non-null result means this holder was already
            // made and its callbacks are skipped.
            if (MADE.put(holder, true) != null) {
                return;
            }
            // The loop runs over a copy, so a callback that adds or removes callbacks does not
            // disturb it.
            for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                // The surface is reported with format 0 and a size of 480 by 640.
                callback.surfaceChanged(holder, 0, 480, 640);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                create(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
