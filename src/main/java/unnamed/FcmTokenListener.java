package unnamed;

import android.app.Application;

import com.oblatix.push.OblatixPush;

/** A new push token of the phone: push opens again, so that the service knows the phone by it. */
public class FcmTokenListener implements OblatixPush.FcmTokenChangeListener {

    private final Application application;

    public FcmTokenListener(Application application) {
        this.application = application;
    }

    @Override
    public void onTokenChanged(String token) {
        PushManager.startPush();
    }
}
