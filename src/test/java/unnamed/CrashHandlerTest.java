/*
 * Checks that an exception escaping a background thread reaches the app's default handler, which
 * starts the loading activity in a fresh task and kills the current process. Under Robolectric the
 * started activity and the kill are only recorded by shadows, which the test then reads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.hikvision.hikconnect.login.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtErrorRestartsTheAppAtTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Identity comparison requires the default handler to be the CrashHandler singleton
        // itself, installed before the test body runs.
        assertSame(CrashHandler.getInstance(), handler);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        worker.start();
        // The handler runs on the dying worker thread, so joining it makes the handler's work
        // finish before the checks below.
        worker.join();

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        // Equality on the whole flag set means any extra flag on the restart intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
