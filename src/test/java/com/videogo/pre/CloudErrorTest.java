/*
 * Checks that error codes from the stub cloud server reach callers in both call styles used with
 * the Retrofit APIs. A synchronous execute() throws VideoGoNetSDKException directly. An Rx
 * blockingFirst() wraps it in a RuntimeException whose cause carries the code. A server that
 * cannot be reached must give a network error code instead.
 */
package com.videogo.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudErrorTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void serverCodeReachesCallerOfEachCallType() {
        try {
            RetrofitFactory.getPrimaryRetrofit().create(UserApi.class).login("demo@example.com", "wrong", "1", null).execute();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(101014, e.getErrorCode());
        }
        try {
            // blockingFirst rethrows the stream's error wrapped in a RuntimeException, so the code
            // is read from the cause.
            RetrofitFactory.getPrimaryRetrofit().create(ShareApi.class).rejectShare(404).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertEquals(102000, ((VideoGoNetSDKException) e.getCause()).getErrorCode());
        }
    }

    @Test
    public void unreachableServerIsNetworkError() {
        // Stopping the server that the rule started leaves nothing listening at the configured
        // address, so the login fails before any server code exists.
        cloud.server().stop();
        try {
            RetrofitFactory.getPrimaryRetrofit().create(UserApi.class).login("demo@example.com", "demo1234", "1", null).execute();
            fail();
        } catch (VideoGoNetSDKException e) {
            assertEquals(99991, e.getErrorCode());
        }
    }
}
