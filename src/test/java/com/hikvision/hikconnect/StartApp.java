package com.hikvision.hikconnect;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.push.OblatixPush;
import com.oblatix.push.receiver.EzPushReceiverInfo;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStubServer;
import hoststub.HostSurfaces;
import cloudstub.EvbezaRelay;
import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.UserManager;

/**
 * Starts the program under Robolectric with the cloud stand-in: opens the launcher, or the screen
 * named by -Dscreen (an activity class or a route path, with -Dextras=key=value,..., key:int=N for a
 * number, key=ParcelableClass{json} for a Parcelable, key=ParcelableClass[{json},...] for a list of them), follows each
 * screen it opens, prints it with its visible texts and saves a screenshot under target/screens/.
 * -Darea=N stores a region, -Dmode=N the server's mode, -Dlogin=account:password a saved login of the stand-in's accounts
 * (with -Dscreen also signed in, as the splash would). -Dpush=EXT|TEXT[|EVBEZA];... has the push SDK's
 * stand-in hand the app those pushes in turn, the Nth as the Nth screen comes up, before its print; the
 * notifications posted are printed at the end.
 * -Dtap=STEPS|STEPS|... acts on the screens in
 * turn, as a finger would: each step (";" between them) taps the view shown by a text (on the screen,
 * or else on the dialog or popup over it), or named by its
 * id or picture (a list's row by its item click), or with NAME=VALUE types into the field so named
 * (wait=N lets N seconds of the app's time pass, scroll scrolls a list down; NAME#N acts on the Nth view so named), then waits, a few seconds at most, for the next
 * screen or the end of the app's requests; a screen that the steps leave open is shown again, and one
 * they close shows the screen below it for the next steps, as the back stack does; a disabled view takes
 * no step (false). The user allows
 * the permissions the app asks for; the camera shows the QR code of -Dcamera.qr, if any. -DlistMode=1 shows the home list's lines,
 * -Dpad=true a pad's layout.
 * As Android does, a covered screen is paused and stopped, and gets the result of the one above when that
 * closes, then resumes; a single-top start of the open screen is a new intent for it. Each print lists the
 * texts of the dialog over the screen and the toasts shown since; of a pager, only the page that shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** How many of the toasts shown so far are printed. */
    private static int toastsPrinted;

    @Test
    public void run() throws Exception {
        CloudStubServer cloud = CloudStubServer.start(0);
        try {
            LocalInfo.getInstance().setServerAddress(cloud.getAddress());
            AppConfig.updateAddress.set(cloud.getAddress() + "/api/1.0/");
            // The user allows what the app asks for.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The alarm panels' relay stand-in, named by the relay setting.
            System.setProperty("evbeza.relay", EvbezaRelay.start(cloud).getUrl());
            // The door stations' own HTTP port on the local network (-Ddoor.port, else a free one).
            System.out.println("door stations' HTTP port: " + cloudstub.EntranceArea.devicePort(cloud));
            String area = System.getProperty("area");
            if (area != null && !area.isEmpty()) {
                AccountManager.setAreaId(Integer.parseInt(area));
            }
            // The server's mode, as the server would tell it (-Dmode=4 one that lets guests in).
            if (System.getProperty("mode") != null) {
                unnamed.AccountConfig.serverType.set(Integer.parseInt(System.getProperty("mode")));
            }
            // The home list's mode (-DlistMode=1 lines, 2 cards) and a pad's layout (-Dpad=true).
            if (System.getProperty("listMode") != null) {
                unnamed.AppPrefs.LIST_MODE.set(Integer.parseInt(System.getProperty("listMode")));
            }
            com.videogo.constant.Constant.IS_PAD = Boolean.getBoolean("pad");
            String login = System.getProperty("login");
            if (login != null && login.contains(":")) {
                String[] parts = login.split(":", 2);
                UserManager.INSTANCE.saveLogin(parts[0], parts[1], area);
                if (!System.getProperty("screen", "").isEmpty()) {
                    // A later screen starts behind the splash, so it signs in as the splash would.
                    LoginRespV3 resp = RetrofitFactory.getPrimaryRetrofit().create(UserApi.class)
                            .login(parts[0], parts[1], area == null ? "1" : area, null).execute();
                    resp.loginUser.setSessionid(resp.loginSession.sessionId);
                    UserManager.setUserInfo(resp.loginUser);
                    // ...and has the account's devices, as the home list would have loaded them.
                    DeviceRepository.getDeviceInfo().remote();
                }
            }
            Opened top = new Opened(Robolectric.buildActivity(activityClass(), firstIntent()).setup(), -1);
            String[] pushes = System.getProperty("push", "").split(";");
            if (!pushes[0].isEmpty()) {
                settle();
                push(pushes[0]);
            }
            int pushed = 1;
            List<Opened> opened = new ArrayList<>();
            for (int screen = 1; top != null && screen <= 8; screen++) {
                Activity activity = top.controller.get();
                settle();
                HostSurfaces.create(activity);
                settle();
                Intent pushStarted = null;
                if (screen > 1 && pushed < pushes.length) {
                    push(pushes[pushed++]);
                    settle(activity);
                    pushStarted = nextStarted(activity, new int[1]);
                    if (pushStarted != null && newIntent(top, pushStarted)) {
                        pushStarted = null;
                    }
                }
                show(activity, screen);
                String[] taps = System.getProperty("tap", "").split("\\|");
                if (screen <= taps.length && !taps[screen - 1].isEmpty()) {
                    for (String step : taps[screen - 1].split(";")) {
                        for (int second = 0; step.startsWith("wait=") && second < Integer.parseInt(step.substring(5)); second++) {
                            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                            Thread.sleep(100);
                        }
                        skip = 0;
                        int hash = step.lastIndexOf('#');
                        if (hash > 0 && step.substring(hash + 1).matches("\\d+")) {
                            skip = Integer.parseInt(step.substring(hash + 1)) - 1;
                            step = step.substring(0, hash);
                        }
                        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                        System.out.println("  " + step + ": " + (step.startsWith("wait=") || act(activity.getWindow().getDecorView(), step)
                                || popup != null && popup.isShowing() && act(popup.getContentView(), step)
                                || dialog != null && dialog.isShowing() && act(dialog.getWindow().getDecorView(), step)));
                        settle(activity);
                    }
                }
                int[] requestCode = {-1};
                Intent next = pushStarted != null ? pushStarted : nextStarted(activity, requestCode);
                if (next != null && newIntent(top, next)) {
                    next = null;
                }
                if (next == null && screen <= taps.length && !taps[screen - 1].isEmpty()) {
                    show(activity, screen); // what the steps left on the screen
                }
                opened.add(top);
                if (next != null) {
                    // As Android does: the screen pauses, the next one comes up over it, then the covered one
                    // stops (or, finishing, closes).
                    top.controller.pause();
                    Opened above = new Opened(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup(), requestCode[0]);
                    top.controller.stop();
                    if (activity.isFinishing()) {
                        opened.remove(top);
                        top.controller.destroy();
                    }
                    top = above;
                    continue;
                }
                boolean closed = false;
                while (!opened.isEmpty() && opened.get(opened.size() - 1).controller.get().isFinishing()) {
                    closed = true; // a closed screen shows the one below it again, as Android's back stack does
                    Opened closing = opened.remove(opened.size() - 1);
                    closing.controller.pause();
                    if (!opened.isEmpty()) {
                        Opened below = opened.get(opened.size() - 1);
                        below.controller.restart();
                        if (closing.requestCode >= 0) { // the result of a screen opened for one, before the screen below resumes
                            Shadows.shadowOf(below.controller.get()).internalCallDispatchActivityResult(null, closing.requestCode,
                                    Shadows.shadowOf(closing.controller.get()).getResultCode(), Shadows.shadowOf(closing.controller.get()).getResultIntent());
                        }
                        below.controller.resume();
                    }
                    closing.controller.stop().destroy();
                }
                top = (closed || screen < taps.length || pushed < pushes.length) && !opened.isEmpty() ? opened.remove(opened.size() - 1) : null;
            }
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : Shadows.shadowOf(notifications).getAllNotifications()) {
                System.out.println("NOTIFICATION: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " opens "
                        + Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        } finally {
            cloud.stop();
        }
    }

    /** Has the push SDK's stand-in hand the app a push, EXT|TEXT[|EVBEZA]. */
    private static void push(String push) {
        String[] parts = push.split("\\|", 3);
        EzPushReceiverInfo info = new EzPushReceiverInfo("1", parts.length > 1 ? parts[1] : "", parts[0]);
        info.evbeza = parts.length > 2 ? parts[2] : null;
        System.out.println("PUSH " + push + " delivered: " + OblatixPush.deliver(info));
    }

    /**
     * Whether a start is a new intent for the open screen, as Android hands it: a single-top start (by its
     * flag or its manifest entry) of the open screen's class, which then gets it; false for a new screen.
     */
    private static boolean newIntent(Opened top, Intent next) throws Exception {
        Activity activity = top.controller.get();
        if (!next.getComponent().getClassName().equals(activity.getClass().getName())
                || (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && activity.getPackageManager()
                        .getActivityInfo(next.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            return false;
        }
        top.controller.newIntent(next);
        settle(activity);
        return true;
    }

    /** A screen on the back stack, and the request code of its opener's start for a result (-1: none). */
    private static final class Opened {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Opened(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The next screen that the app started, with the request code of a start for a result; another start
     * (a permission request) is printed and passed over.
     */
    private static Intent nextStarted(Activity activity, int[] requestCode) {
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                || (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            requestCode[0] = started != null && started.intent == next ? started.requestCode : -1;
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("  started: " + next);
        }
        return null;
    }

    private static Class<? extends Activity> activityClass() throws ClassNotFoundException {
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            return com.hikvision.hikconnect.login.LoadingActivity.class;
        }
        if (screen.startsWith("/")) {
            Postcard postcard = ARouter.getInstance().build(screen);
            LogisticsCenter.completion(postcard);
            return postcard.getDestination().asSubclass(Activity.class);
        }
        return Class.forName(screen).asSubclass(Activity.class);
    }

    private static Intent firstIntent() throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass());
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        for (String pair : System.getProperty("extras", "").split(",(?=[\\w.:]+=)")) {
            int eq = pair.indexOf('=');
            java.util.regex.Matcher parcel = java.util.regex.Pattern.compile("([\\w.]+)(\\{.*\\}|\\[.*\\])").matcher(pair.substring(eq + 1));
            if (eq > 0 && pair.substring(0, eq).endsWith(":int")) {
                intent.putExtra(pair.substring(0, eq - 4), Integer.parseInt(pair.substring(eq + 1)));
            } else if (eq > 0 && parcel.matches() && parcel.group(2).startsWith("[")) {
                intent.putParcelableArrayListExtra(pair.substring(0, eq), new com.google.gson.Gson().fromJson(parcel.group(2),
                        com.google.gson.reflect.TypeToken.getParameterized(java.util.ArrayList.class, Class.forName(parcel.group(1))).getType()));
            } else if (eq > 0 && parcel.matches()) {
                intent.putExtra(pair.substring(0, eq), (android.os.Parcelable) new com.google.gson.Gson()
                        .fromJson(parcel.group(2), Class.forName(parcel.group(1))));
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Lets the main looper and the background requests run for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Lets the app work on, in real time and five seconds at most, until it starts a screen or its
     * background work (requests, its executors' tasks, its threads) has ended and what it posted has run.
     */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        settle();
        for (int quiet = 0; quiet < 2 && Shadows.shadowOf(activity).peekNextStartedActivity() == null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; ) {
            if (!working()) {
                quiet++; // two looks in a row find nothing under way: work just handed on would be seen
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } else if (System.currentTimeMillis() > end) {
                System.out.println("  the app's background work is still running after 5 s");
                return;
            } else {
                quiet = 0;
                settle();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // what the work that ended last posted
    }

    /**
     * Whether the app works in the background: an HTTP request, a task that a thread pool (the app's
     * executors, RxJava's, OkHttp's) runs, or a thread of the app that computes (not one waiting on a socket).
     */
    private static boolean working() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = entry.getValue();
            Thread.State state = entry.getKey().getState();
            if (entry.getKey() == Thread.currentThread() || stack.length == 0) {
                continue;
            }
            boolean pool = false;
            boolean idle = false;
            boolean app = false;
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall") && frame.getMethodName().equals("execute")) {
                    return true;
                }
                pool |= frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("runWorker");
                idle |= frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("getTask");
                app |= frame.getClassName().matches("(com\\.(hikvision|videogo|oblatix|evbeza|mcu)|unnamed)\\..*");
            }
            boolean socket = stack[0].getClassName().matches("(sun\\.nio\\.ch|java\\.net)\\..*");
            if ((state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) && (pool ? !idle : app && !socket)) {
                return true;
            }
        }
        return false;
    }

    private static void show(Activity activity, int screen) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height); // the texts are those of the screenshot
        collectTexts(root, texts);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            texts.add("popup:");
            collectTexts(popup.getContentView(), texts);
        }
        List<android.app.Dialog> dialogs = new ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                dialogs.add(dialog);
                texts.add("dialog:");
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) { // the toasts shown since the last print
            Toast toast = toasts.get(toastsPrinted);
            texts.add("toast:");
            Object text = org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text != null) {
                texts.add(text.toString());
            } else if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            }
        }
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (android.app.Dialog dialog : dialogs) { // a dialog over the dimmed screen, in the middle
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - window.getMeasuredWidth()) / 2f, (height - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + out.getPath());
    }

    /** How many of the views a step names are passed over before the one it acts on ("name#N" acts on the Nth). */
    private static int skip;

    /** Taps the view, or types into the field, that the step names; false when none is shown. */
    private static boolean act(View view, String step) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (step.equals("scroll") && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight()); // a finger's swipe up a list, by its height
            return true;
        }
        int eq = step.indexOf('=');
        String name = eq > 0 ? step.substring(0, eq) : step;
        boolean named = name.equals(nameOf(view, view.getId()));
        if (!named && eq < 0) {
            named = view instanceof TextView && name.equals(((TextView) view).getText().toString())
                    || view.getBackground() != null && name.equals(nameOf(view, Shadows.shadowOf(view.getBackground()).getCreatedFromResId()));
        }
        if (named && skip-- <= 0) {
            skip = 0;
            if (eq > 0 && view instanceof TextView) {
                if (view.isEnabled()) { // a disabled field takes no typing
                    ((TextView) view).setText(step.substring(eq + 1));
                }
                return view.isEnabled();
            }
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (!v.isEnabled() && (v.isClickable() || v.hasOnClickListeners())) {
                    return false; // a disabled view takes a finger's tap and does nothing
                }
                if (v.hasOnClickListeners() || v.isClickable() && v.getParent() instanceof View
                        && ((View) v.getParent()).getParent() instanceof android.support.design.widget.TabLayout) {
                    return v.performClick(); // a tab's view selects its tab when tapped
                }
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
            if (view instanceof android.widget.CompoundButton && view.isEnabled()) {
                view.performClick(); // a toggle changes its state, which its own listener watches
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (act(((ViewGroup) view).getChildAt(i), step)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String nameOf(View view, int id) {
        try {
            return id > 0 ? view.getResources().getResourceEntryName(id) : null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int shown = group instanceof android.support.v4.view.ViewPager ? ((android.support.v4.view.ViewPager) group).getCurrentItem()
                    * (group.getWidth() + ((android.support.v4.view.ViewPager) group).getPageMargin()) : 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(group instanceof android.support.v4.view.ViewPager)
                        || child.getRight() > shown && child.getLeft() < shown + group.getWidth()) { // of a pager, only the page that shows
                    collectTexts(child, texts);
                }
            }
        }
    }
}
