/*
 * Checks which message the hub's screens show for each kind of error. messageOf hands an error to
 * a new AxiomSubscriber's onError, and a minimal BaseView records in shown whatever text reaches
 * either showToast overload. Errors from the hub, the cloud and ISAPI are compared with the exact
 * strings expected.
 */
package com.hikvision.hikconnect.alarmhost;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber;
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract;
import com.hikvision.hikconnect.isapi.ISAPIException;
import com.videogo.pre.http.ext.isapi.BaseAxiomException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocalInfo;

/** The hub's and the cloud's error codes as the hub's screens tell them. */
@RunWith(RobolectricTestRunner.class)
public class HubErrorsTest {

    /**
     * Text of the last toast; null until a toast is shown, and kept across calls within one test.
     */
    private String shown;

    /**
     * Only the two showToast methods record anything; the dialog methods do nothing and the host
     * context is the application.
     */
    private final BaseAxiomContract.BaseView view = new BaseAxiomContract.BaseView() {
        @Override
        public void showToast(int resId) {
            shown = RuntimeEnvironment.getApplication().getString(resId);
        }

        @Override
        public Context getHostContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showWaitingDialog() {
        }

        @Override
        public void dismissWaitingDialog() {
        }

        @Override
        public void showToast(String text) {
            shown = text;
        }
    };

    private String messageOf(Throwable error) {
        // LocalInfo is initialised with the application on every call, before the subscriber
        // handles the error.
        LocalInfo.init(RuntimeEnvironment.getApplication());
        // onNext is left empty because only the onError path is exercised.
        new AxiomSubscriber<Object>(view, true) {
            @Override
            public void onNext(Object o) {
            }
        }.onError(error);
        // If an error shows no toast, this returns the previous call's message, or null on the
        // first call.
        return shown;
    }

    /** A hub refusal shows its own message; the cloud's codes theirs; an unknown code the general failure with the code. */
    @Test
    public void mapsErrorCodesToTheirMessages() {
        assertEquals("Arming failed", messageOf(new BaseAxiomException("armFail", 1073774592)));
        assertEquals("The device is offline", messageOf(new VideoGoNetSDKException("offline", 102003)));
        assertEquals("Network error", messageOf(new ISAPIException(500)));
        // For this ISAPI code the expected message is the general failure with a code in
        // parentheses that differs from the number passed in.
        assertEquals("Operation failed (1000004)", messageOf(new ISAPIException(1324260)));
    }
}
