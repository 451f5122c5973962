package com.hikvision.hikconnect;

import android.app.Application;
import android.util.DisplayMetrics;
import android.content.res.Configuration;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.player.GlobalParamImpl;
import com.hikvision.hikconnect.reactnative.HcReactPackage;
import com.hikvision.hikconnect.reactnative.LogModuleImpl;
import com.hikvision.hikconnect.reactnative.PubParamsImpl;
import com.hikvision.hikconnect.player.RemoteParamImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezplayer.PlayerManager;
import com.videogo.constant.Constant;
import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.pre.model.AppInitParam;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

import com.hikvision.hikconnect.push.EzPushReceiver;

import unnamed.ActivityStackManager;
import unnamed.AudioRouter;
import unnamed.CrashHandler;
import unnamed.DecryptImageDownloader;
import unnamed.AppStateBus;
import unnamed.LocalInfo;
import unnamed.PushManager;
import unnamed.LocationProvider;
import unnamed.NetworkProvider;

/** Sets going what the screens expect before the first one opens. */
public class HikConnectApplication extends Application {

    /** The route tables that ARouter's processor generates for the app and for ARouter itself. */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    /** The default bus is made once a process; a host that makes the application again keeps it. */
    private static boolean eventBusInstalled;

    /** The analytics SDK's providers, which refresh when the app comes to the foreground. */
    public NetworkProvider networkProvider;
    public LocationProvider locationProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        LocalInfo.init(this);
        ActivityStackManager.init(this);
        CrashHandler.context = this;
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        AppStateBus analyticsBus = new AppStateBus(this);
        networkProvider = new NetworkProvider(analyticsBus);
        locationProvider = new LocationProvider(analyticsBus);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LocalInfo.getInstance().setScreenSize(metrics.widthPixels, metrics.heightPixels);
        Constant.IS_PAD = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        Constant.HORIZONTAL_PLAY_LAYOUT = Constant.IS_PAD;
        ARouter.init(this);
        registerRouteTables();
        DeviceManager.init(this, new AppInitParam());
        PlayerManager.init(this, new GlobalParamImpl(), new RemoteParamImpl());
        AudioRouter.init(this);
        EZReactContextManager.init(this, new PubParamsImpl(), new LogModuleImpl(), new HcReactPackage());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new DecryptImageDownloader(this)).build());
        }
        if (!eventBusInstalled) {
            EventBus.builder()
                    .addIndex(new HikConnectEventBusIndex())
                    .addIndex(new hccameralistEventBusIndex())
                    .addIndex(new hcaddEventBusIndex())
                    .addIndex(new hc_device_settingEventBusIndex())
                    .addIndex(new hcentranceEventBusIndex())
                    .addIndex(new hcaccountEventBusIndex())
                    .addIndex(new hcmessageEventBusIndex())
                    .addIndex(new hc_localmgtEventBusIndex())
                    .addIndex(new hcalarmhostEventBusIndex())
                    .addIndex(new hcliveplayEventBusIndex())
                    .addIndex(new hcplaybackEventBusIndex())
                    .addIndex(new hcalbumEventBusIndex())
                    .installDefaultEventBus();
            eventBusInstalled = true;
        }
        // Pushes reach the receiver through the push SDK.
        PushManager.init(this);
        PushManager.registerReceiverListener(new EzPushReceiver(this));
        PushManager.startPush();
    }

    /**
     * ARouter finds its tables by scanning the installed dex files, which this host does not have;
     * its build plugin would register them instead, as this does. The interceptor service that
     * ARouter looks up after its init is in those tables, so that look-up is made again.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    Class.forName(table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, table);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter tables not registered", e);
        }
    }
}
