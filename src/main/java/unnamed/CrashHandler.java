/*
 * Restarts the app when any thread dies from an uncaught exception. The static context and the
 * defaultHandler field are assigned from outside this class, and both must be set before a crash
 * arrives: a null context makes startActivity throw, so control falls straight to the fallback
 * path. getInstance keeps one shared handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.InflateException;
import android.view.WindowManager;

import com.hikvision.hikconnect.login.LoadingActivity;
import com.mcu.WATASHI.R;
import com.videogo.util.Utils;

/**
 * On any uncaught exception, relaunches LoadingActivity, shows a toast, then kills the process;
 * the saved default handler is called only if the restart fails.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static so the handler and its toast thread can reach it without an instance; it is used both
     * to start the activity and to show the toast.
     */
    public static Context context;
    private static CrashHandler instance;
    /**
     * Read only on the failure path; when null, the process is simply killed.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Created lazily on the first call, after which the same instance is always returned.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            Intent intent = new Intent(context, LoadingActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(335544320);
            context.startActivity(intent);
            // A separate thread is used because a toast needs a thread with a Looper; prepare
            // gives this thread a message queue, and loop keeps it running until the process is
            // killed.
            new Thread() {
                @Override
                public final void run() {
                    try {
                        Looper.prepare();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                    try {
                        Utils.showToast(CrashHandler.context, R.string.app_crashed_restart);
                    } catch (InflateException e) {
                        e.printStackTrace();
                    }
                    try {
                        Looper.loop();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            try {
                // The 3-second pause gives the toast time to appear and the relaunch intent time
                // to be dispatched before the process dies.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.logError("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Logger.logError("CrashHandler", "error : ", e);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, th);
            }
            // The process is still killed even if the default handler returns normally.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
