/*
 * Runs the launch screen: it shows the shortened app version and records screen metrics, then
 * decides where the app goes next. With no server address or area id it waits 750 ms and opens
 * country selection. Otherwise it tries a chain of navigation routes, may jump straight to the
 * main tab or to fingerprint login, and else clears cached launch state and asks LoadingPresenter
 * to log in. The presenter answers through onLoginSuccess, onLoginFailed or onSplashFinished,
 * which open the main tab, an alarm or share screen, or a login or registration page. Launch
 * timing begins in onCreate and is ended with a tag naming the exit taken, or cancelled.
 */
package com.hikvision.hikconnect.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezplayer.PlayerManager;
import com.oblatix.push.OblatixPush;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.customize.hikconnect.HcLineRequest;
import com.hikvision.hikconnect.customize.hikconnect.HcMainRequest;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.app.BaseActivity;
import com.videogo.arouter.MessageService;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.constant.Config;
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.util.Utils;
import com.videogo.widget.UserTransferringDialog;

import java.util.ArrayList;

import unnamed.AccountLoginRoute;
import unnamed.LivePlayRoute;
import unnamed.AccountManager;
import unnamed.ActivityStackManager;
import unnamed.AppConfig;
import unnamed.CacheManager;
import unnamed.ConfigKeys;
import unnamed.FingerprintSupport;
import unnamed.LocalInfo;
import unnamed.Logger;
import unnamed.NavigationTarget;
import unnamed.PageTracker;
import unnamed.PrefetchRequest;
import unnamed.UserManager;

/**
 * Reachable through ARouter at /main/loading; acts as the view half of LoadingContract and
 * receives login outcomes from the presenter it creates in onCreate.
 */
@Route(path = "/main/loading")
public class LoadingActivity extends BaseActivity implements LoadingContract.LoadingView {

    private static final String TAG = "LoadingActivity";

    /**
     * Shared singleton; this screen writes screen size, status bar height and lastActiveTime into
     * it and reads the server address from it.
     */
    private LocalInfo localInfo = LocalInfo.getInstance();
    /**
     * Set by startLoginCheck and navigateAfterMinDelay so the splash stays up at least 750 ms in
     * total.
     */
    private long startTime;
    private long endTime;
    /**
     * Filled from the launch intent's extras in clearLaunchState and read in onLoginSuccess; when
     * it is null or empty, the main tab opens.
     */
    private String notificationExt = null;
    private String notificationMessage = null;
    private LoadingPresenter presenter;

    /**
     * Filled by ARouter.inject in onCreate and stays null before that; onLoginFailed uses it to
     * open registration or the account page.
     */
    @Autowired
    IAccountRouterService accountRouterService;

    /**
     * These views are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.loading_version)
                             TextView   loadingVersion            = null;
    @BindView(R.id.security_certificate_tv)
                             TextView   securityCertificate       = null;
    @BindView(R.id.hc_loading_1)
    ImageView hcLoading1;
    @BindView(R.id.hc_loading_2)
    ImageView hcLoading2;
    @BindView(R.id.hc_loading_3)
    ImageView hcLoading3;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * Created while the activity is constructed, so its posted tasks run on that same thread.
     */
    private Handler  handler      = new Handler();

    /**
     * Holds the most recently posted navigation task so that onDestroy can drop it; each path
     * posts at most one.
     */
    private Runnable delayedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // When this flag is true, the timing begin call and the whole routing, main-tab and
        // fingerprint block are skipped, so control goes straight to clearLaunchState and the
        // login check.
        boolean unfreezingOfTerminalState = getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", false);

        if (!unfreezingOfTerminalState) {
            TimeConsumingEzLogTools.INSTANCE.begin(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
        }
        TimeConsumingEzLogTools.INSTANCE.trace(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        // Must run before accountRouterService is used in onLoginFailed.
        ARouter.getInstance().inject(this);

        presenter = new LoadingPresenter(this);
        // A VIEW intent carries a URI, which is handed to NavigationTarget before any route lookup
        // below.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            NavigationTarget.handleUri(getIntent().getData());
        }

        // Test mode hides the three decorative images, hides the certificate text and swaps the
        // background.
        if (Config.TEST_MODE) {
            hcLoading1.setVisibility(View.GONE);
            hcLoading2.setVisibility(View.GONE);
            hcLoading3.setVisibility(View.GONE);
            securityCertificate.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(R.drawable.loading);
        }

        String version = localInfo.versionName;
        if (Utils.isEmpty(localInfo.versionName)) {
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logDebug("LocalInfo", "get version name failed!");
            }
        }

        // 去掉版本号的最后一段
        String[] versions = version.split("\\.");
        // Drops the last dot-separated part: "1.2.3" splits into 3 parts, the last "3" plus its
        // dot removes 2 chars, giving "1.2"; a version with no dot stays as it is.
        version = version.substring(0, version.length() - (versions.length > 1 ? versions[versions.length - 1].length() + 1 : 0));

        loadingVersion.setText("V" + version);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.widthPixels;
        int h = dm.heightPixels;

        localInfo.setScreenSize(w, h);
        // Status bar height is estimated as 25 dp rounded up, e.g. density 2.75 gives ceil(68.75)
        // = 69 px.
        localInfo.statusBarHeight = (int) Math.ceil(25 * dm.density);

        PageTracker.start();
        // A missing server address or an area id of 0 or less means no region has been chosen, so
        // the user must pick a country first.
        if (TextUtils.isEmpty(localInfo.getServerAddress()) || AccountManager.getAreaId() <= 0) {
            Logger.logDebug("LoadingActivity", localInfo.getServerAddress());
            Logger.logDebug("LoadingActivity", "areaId:" + AccountManager.getAreaId());
            // After 750 ms the country-selection screen opens, this activity finishes, and timing
            // ends tagged NOT_LOGIN.
            handler.postDelayed(delayedTask = new Runnable() {

                @Override
                public void run() {

                    startActivity(new Intent(LoadingActivity.this, LoginSelectCountryActivity.class));
                    LoadingActivity.this.finish();
                    TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.NOT_LOGIN.getValue());
                }
            }, 750);
        } else {
            LocalInfo.refresh();
            if (!unfreezingOfTerminalState) {
                // 调试器已连接或签名不符时退出
            if (Config.TEST_MODE || (!Debug.isDebuggerConnected() && (350072125 == Utils.getSignatureHash(this, LocalInfo.getInstance().context.getPackageName())))) {
                    // Routes are tried in a fixed order: account login, live play, main request,
                    // line request. A result of 1 passes to the next route, and an account route
                    // that cannot be found also counts as 1.
                    NavigationTarget route = NavigationTarget.find(AccountLoginRoute.class);
                    int result = route != null ? route.navigate(this) : 1;
                    if (result == 1) {
                        NavigationTarget liveRoute = NavigationTarget.find(LivePlayRoute.class);
                        if (liveRoute != null) {
                            result = liveRoute.navigate(this);
                        }
                    }
                    if (result == 1) {
                        NavigationTarget hcMainRoute = NavigationTarget.find(HcMainRequest.class);
                        if (hcMainRoute != null) {
                            result = hcMainRoute.navigate(this);
                        }
                    }
                    if (result == 1) {
                        NavigationTarget hcLineRoute = NavigationTarget.find(HcLineRequest.class);
                        if (hcLineRoute != null) {
                            result = hcLineRoute.navigate(this);
                        }
                    }
                    // A result of 3 ends launch here; any other result falls through to the checks
                    // below.
                    if (result == 3) {
                        finish();
                        return;
                    }
                }else {
                    // Reached when neither test mode nor the debugger-and-signature condition
                    // holds.
                    finish();
                    return;
                }
                // If an activity is already current in the stack manager, the main tab is reopened
                // and the login check is skipped.
                if (ActivityStackManager.getInstance().currentActivity != null){
                    ActivityUtils.goToMainTab(this);
                    finish();
                    return;
                }
                // Fingerprint login needs all four: device support, status 1, a saved account, and
                // the login flag set.
                if (FingerprintSupport.isSupported()
                        && AppConfig.FINGERPRINT_STATUS.get() == 1
                        && !TextUtils.isEmpty(UserManager.INSTANCE.getSavedAccount())
                        && ConfigKeys.FINGERPRINT_LOGIN_ENABLED.get() == Boolean.TRUE) {
                    // Player preconnect and the prefetch request start before the account login
                    // screen opens.
                    PlayerManager.startCachePreconnect();
                    PrefetchRequest.create(true).asyncRemote(null);
                    //指纹登录
                    ARouter.getInstance().navigation(IAccountRouterService.class).openAccountLogin(this,false);
                    TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.FINGERPRINT_LOGIN.getValue());
                    // Returns without finish(), so this activity stays below the login screen.
                    return;
                }
            }
            // Must precede the login check, because it captures the push extras that
            // onLoginSuccess reads.
            clearLaunchState();
            startLoginCheck(false);
            OblatixPush.startDispatchClient();
        }
    }

    @Override
    public boolean isNeedRequestPermission() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops a delayed startActivity and finish from running after
        // destroy.
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
        }
        TimeConsumingEzLogTools.INSTANCE.cancel(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
    }

    /**
     * Resets the last active time, captures any push notification extras, and empties the cache,
     * the push-entry flag and the device cache before a fresh login.
     */
    private void clearLaunchState(){
        localInfo.lastActiveTime = 0L;
        //获取推送消息体
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationExt = extras.getString("NOTIFICATION_EXT");
            notificationMessage = extras.getString("NOTIFICATION_MESSAGE");
        }
        CacheManager.getInstance().clear();
        AppConfig.PUSH_ENTRY.set(Integer.valueOf(0));
        DeviceManager.clearCache();
    }

    /**
     * refreshSession is true only when coming back through onActivityResult; the start time is
     * recorded before the presenter is called.
     */
    final void startLoginCheck(boolean refreshSession) {
        startTime = SystemClock.elapsedRealtime();
        presenter.login(refreshSession);
    }

    /**
     * Waits out whatever is left of 750 ms since startLoginCheck: a login that took 300 ms waits
     * 450 ms, and one that took 900 ms runs at once.
     */
    final void navigateAfterMinDelay() {
        endTime = SystemClock.elapsedRealtime();
        Logger.logDebug("LoadingActivity", "时间差为:" + (endTime - startTime));
        handler.postDelayed(delayedTask = new Runnable() {

            @Override
            public void run() {
                // The server address is checked again when the task runs, not when it was posted.
                if (!TextUtils.isEmpty(localInfo.getServerAddress())) {
                    ActivityUtils.goToMainTab(LoadingActivity.this);
                } else {
                    Logger.logDebug("LoadingActivity", localInfo.getServerAddress());
                    Logger.logDebug("LoadingActivity", "areaId:" + AccountManager.getAreaId());
                    startActivity(new Intent(LoadingActivity.this, LoginSelectCountryActivity.class));
                }

                LoadingActivity.this.finish();
                TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.NOT_LOGIN.getValue());
            }
        }, (endTime - startTime < 750) ? (750 - (endTime - startTime)) : 0);
    }

    @Override
    public final void onLoginFailed(int failedCode, boolean isFromAccountLogin) {
        // Login state is reset before any branch, so each of the screens opened below starts
        // logged out.
        Utils.resetLoginState();

        // 89978 shows the transfer dialog; on success it retries login, on failure it shows a
        // toast and navigates. 89979 and 101015 open registration with the saved credentials. 101102
        // opens the account page without finishing. Everything else goes to login.
        switch (failedCode) {
            case 89978:
                // Timing is cancelled instead of ended, because the dialog may retry login through
                // startLoginCheck.
                TimeConsumingEzLogTools.INSTANCE.cancel(TimeConsumingEzLogTools.Category.LAUNCH.getValue());
                UserTransferringDialog.LAUNCHER.show(LoadingActivity.this, new UserTransferringDialog.Callback() {
                    @Override
                    public void onSuccess() {
                        startLoginCheck(false);
                    }

                    @Override
                    public void onFailure() {
                        showToast(R.string.user_transferring_error);
                        navigateAfterMinDelay();
                    }
                });
                break;
            case 99999:
                ActivityUtils.goToLogin((Context) this);
                finish();
                break;
            case 99991:
                ActivityUtils.goToLogin((Context) this);
                finish();
                break;
            case 89979:
                dismissWaitingDialog();
                UserInfo userInfo = UserManager.INSTANCE.getUserInfo();

                accountRouterService.startAccountRegister(this, userInfo.getLogintc(), userInfo.getLoginaccount(), userInfo.getPassword());
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                finish();
                TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.ACCOUNT_TRANSFER.getValue());
                break;
            case 101015:
                UserInfo userInfo1 = UserManager.INSTANCE.getUserInfo();
                accountRouterService.startAccountRegister(this, userInfo1.getLogintc(), userInfo1.getLoginaccount(),
                        userInfo1.getPassword());
                finish();
                break;
            case 101102:
                accountRouterService.openAccountPage(this);
                break;
            default:
                ActivityUtils.goToLogin((Context) this);
                finish();
                Logger.logError(TAG, "handleLoginFail->unknown error, errCode:" + failedCode);
                break;
        }

        // 89978 has cancelled timing and 89979 has already ended it, so only the other codes end
        // it here, tagged by where login came from.
        if(failedCode != 89979 && failedCode != 89978){
            if(isFromAccountLogin){
                TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.REFRESH_SESSION_FAILED.getValue());
            }else {
                TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.ACCOUNT_LOGIN_FAILED.getValue());
            }
        }
    }

    @Override
    public final void onLoginSuccess(boolean isFromAccountLogin) {
        // An invalid terminal closes the screen without navigating or ending timing.
        if (!Utils.isTerminalValid()) {
            finish();
            return;
        }

        if(TextUtils.isEmpty(notificationExt)){
            //跳转到首页
            ActivityUtils.goToMainTab(this);
        }else {
            // The first comma-separated field picks the target: "1,..." opens the alarm message
            // screen, "4,..." the share list, and a non-numeric field leaves type at -1, which
            // opens the main tab.
            String[] str = notificationExt.split(",");
            int type = -1;
            if (str.length > 0) {
                try {
                    type = Integer.parseInt(str[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (type == 1) {
                AlarmLogInfoEx alarmLogInfoEx = AnalyzePushMessageManager.parseAlarmLogInfo(this, notificationExt,
                        notificationMessage, null,
                        null);
                // PUSH_ENTRY is set to 1 on both push-driven paths, undoing the 0 set in
                // clearLaunchState.
                AppConfig.PUSH_ENTRY.set(Integer.valueOf(1));
                ArrayList<AlarmLogInfoEx> alarmList = new ArrayList<>();
                alarmList.add(alarmLogInfoEx);
                MessageService messageService = ARouter.getInstance().navigation(MessageService.class);

                final Intent intent = new Intent(this, messageService.getNoticeMessageClass());
                intent.putExtra("com.videogo.EXTRA_ALARM_INFO", alarmLogInfoEx);
                intent.putParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST", alarmList);
                intent.putExtra("com.videogo.EXTRA_FLAG", 3);
                // The single parsed alarm is passed both as the current item and as a one-item
                // list, with flag 3.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else if (type == 4) {
                AppConfig.PUSH_ENTRY.set(Integer.valueOf(1));
                startActivity(new Intent(this, ShareReceiveListActivity.class));
            } else {
                ActivityUtils.goToMainTab(this);
            }
        }
        // Finishes on every path that gets past the terminal check, after the next screen has been
        // started.
        finish();

        if(isFromAccountLogin){
            TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.REFRESH_SESSION_SUCCESS.getValue());
        }else {
            TimeConsumingEzLogTools.INSTANCE.end(TimeConsumingEzLogTools.Category.LAUNCH.getValue(),TimeConsumingEzLogTools.LaunchCustinfo.ACCOUNT_LOGIN_SUCCESS.getValue());
        }
    }

    @Override
    public final void onSplashFinished() {
        // The presenter's splash-finished callback shares the minimum-delay navigation with the
        // transfer-failure path.
        navigateAfterMinDelay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4103, RESULT_OK clears launch state and rechecks login with session
        // refresh; any other result code closes the screen.
        if (requestCode == 4103) {
            if (resultCode == RESULT_OK) {
                clearLaunchState();
                startLoginCheck(true);
            } else {
                finish();
            }
        }
    }
}
