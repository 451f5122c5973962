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
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;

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
 * (with -Dscreen also signed in, as the splash would). -Dpush=EXT|TEXT[|EVBEZA] has the push SDK's
 * stand-in hand the app that push once the first screen shows; the notifications posted are printed
 * at the end.
 * -Dtap=STEPS|STEPS|... acts on the screens in
 * turn, as a finger would: each step (";" between them) taps the view shown by a text (on the screen,
 * or else on the dialog or popup over it), or named by its
 * id or picture (a list's row by its item click), or with NAME=VALUE types into the field so named
 * (wait=N lets N seconds of the app's time pass, scroll scrolls a list down; NAME#N acts on the Nth view so named), then waits, a few seconds at most, for the next
 * screen or the end of the app's requests; a screen that the steps leave open is shown again, and one
 * they close shows the screen below it for the next steps, as the back stack does. The user allows
 * the permissions the app asks for; the camera shows the QR code of -Dcamera.qr, if any. -DlistMode=1 shows the home list's lines,
 * -Dpad=true a pad's layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        CloudStubServer cloud = CloudStubServer.start(0);
        try {
            LocalInfo.getInstance().setServerAddress(cloud.getAddress());
            AppConfig.updateAddress.set(cloud.getAddress() + "/api/1.0/");
            // The user allows what the app asks for.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The alarm panels' relay stand-in, named by the relay setting; a device has an Android id.
            System.setProperty("evbeza.relay", EvbezaRelay.start(cloud).getUrl());
            // The door stations' own HTTP port on the local network (-Ddoor.port, else a free one).
            System.out.println("door stations' HTTP port: " + cloudstub.EntranceArea.devicePort(cloud));
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            String area = System.getProperty("area");
            if (area != null && !area.isEmpty()) {
                AccountManager.setAreaId(Integer.parseInt(area));
            }
            // The server's mode, as the server would tell it (-Dmode=4 one that lets guests in).
            if (System.getProperty("mode") != null) {
                unnamed.AppConfig2.serverType.set(Integer.parseInt(System.getProperty("mode")));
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
            Activity activity = Robolectric.buildActivity(activityClass(), firstIntent()).setup().get();
            String push = System.getProperty("push", "");
            if (!push.isEmpty()) {
                settle();
                String[] parts = push.split("\\|", 3);
                EzPushReceiverInfo info = new EzPushReceiverInfo("1", parts.length > 1 ? parts[1] : "", parts[0]);
                info.evbeza = parts.length > 2 ? parts[2] : null;
                System.out.println("PUSH " + push + " delivered: " + OblatixPush.deliver(info));
            }
            List<Activity> opened = new ArrayList<>();
            for (int screen = 1; activity != null && screen <= 8; screen++) {
                settle();
                HostSurfaces.create(activity);
                settle();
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
                Intent next = nextStarted(activity);
                if (next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        && next.getComponent().getClassName().equals(activity.getClass().getName())) {
                    next = null; // a single-top start of the open screen is a new intent for it, not a new screen
                }
                if (next == null && screen <= taps.length && !taps[screen - 1].isEmpty()) {
                    show(activity, screen); // what the steps left on the screen
                }
                opened.add(activity);
                while (next == null && !opened.isEmpty() && opened.get(opened.size() - 1).isFinishing()) {
                    opened.remove(opened.size() - 1); // a closed screen shows the one below it again, as Android's back stack does
                }
                activity = next != null ? Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get()
                        : screen < taps.length && !opened.isEmpty() ? opened.remove(opened.size() - 1) : null;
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

    /** The next screen that the app started; another start (a permission request) is printed and passed over. */
    private static Intent nextStarted(Activity activity) {
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                || (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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

    /** Lets the app work on, in real time and five seconds at most, until it starts a screen or its requests have ended. */
    private static void settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        settle();
        while (Shadows.shadowOf(activity).peekNextStartedActivity() == null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && requesting()) {
            if (System.currentTimeMillis() > end) {
                System.out.println("  the app's requests are still running after 5 s");
                return;
            }
            settle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // what an answer that came last posted
    }

    /** Whether a thread of the app is making an HTTP request. */
    private static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall") && frame.getMethodName().equals("execute")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(Activity activity, int screen) throws Exception {
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            texts.add("popup:");
            collectTexts(popup.getContentView(), texts);
        }
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("  texts: " + texts);
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
                ((TextView) view).setText(step.substring(eq + 1));
                return true;
            }
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
                if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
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
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
