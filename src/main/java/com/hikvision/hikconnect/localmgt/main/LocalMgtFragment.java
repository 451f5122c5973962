/*
 * Builds the account management tab. It is a column of rows and buttons whose visibility follows
 * the account role and mode, and each one routes a tap to another screen, a web page or a service.
 * Views are looked up or injected in onViewCreated. refreshVisibility then recomputes what is
 * shown from AccountConfig, AppConfig, Config flags and the device lists, on resume, on
 * UpdateMyTabEvent and after logout. Most taps reach handleClick through one shared listener,
 * while the visitor-mode controls go through onClickView via ButterKnife; logout and guest login
 * run through LogoutTask and GuestLoginPresenter, whose results return through the GuestLoginView
 * callbacks.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.localmgt.about.AboutActivity;
import com.hikvision.hikconnect.localmgt.confwifi.GatherWifiInfoActivity;
import com.hikvision.hikconnect.localmgt.flow.FlowActivity;
import com.hikvision.hikconnect.localmgt.guest.GuestLoginContract;
import com.hikvision.hikconnect.localmgt.guest.GuestLoginPresenter;
import com.hikvision.hikconnect.localmgt.set.SetActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.moblie.deviceupdate.DeviceUpdate;
import com.videogo.app.BaseFragment;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.CameraListService;
import com.videogo.arouter.IHcCommonService;
import com.videogo.arouter.MessageService;
import com.videogo.arouter.account.AccountTerminalService;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.arouter.qrcode.QrCodeService;
import com.videogo.arouter.reactnative.SaasReactService;
import com.videogo.arouter.reactnative.ShareReactService;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.util.ThreadManager;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.TitleBar;
import com.videogo.widget.UserTransferringDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsEvent;
import unnamed.AppConfig;
import unnamed.AccountConfig;
import unnamed.AppPrefs;
import unnamed.ConfigKeys;
import unnamed.ConvergenceRepository;
import unnamed.DeviceStatusEvent;
import unnamed.DeviceStatusListener;
import unnamed.DeviceStatusManager;
import unnamed.LocalDeviceManager;
import unnamed.LocalInfo;
import unnamed.ShareCountEvent;
import unnamed.LogoutQuitButtons;
import unnamed.LogoutTask;
import unnamed.PermissionRules;
import unnamed.R;
import unnamed.R2;
import unnamed.ReceiverManager;
import unnamed.SdkManager;
import unnamed.TaskController;
import unnamed.UserManager;
import unnamed.VisitorLoginViews;
import unnamed.VisitorModeViews;

/**
 * Settings/"my" tab fragment. Visibility of most rows and buttons depends on the account role and
 * mode from AccountConfig, so it is recomputed on every resume and on each UpdateMyTabEvent, not only
 * when the view is created.
 */
public class LocalMgtFragment extends BaseFragment implements GuestLoginContract.GuestLoginView {
    private TitleBar titleBar;
    private ViewGroup imageManageLayout;
    private ViewGroup accountManageLayout;
    private ViewGroup accountSafeLayout;
    private ViewGroup saasLayout;
    @BindView(R2.id.saas_red_dot_iv)
    ImageView mSaasRedDotIv;
    private ViewGroup shareManageLayout;
    private ViewGroup settingLayout;
    private ViewGroup faqLayout;
    private View faqLayoutNotice;
    private ViewGroup helpLayout;
    private ViewGroup wishLayout;
    private ViewGroup aboutLayout;
    private ViewGroup statisticsLayout;
    /**
     * Injected rather than looked up. Its clicks still go through the shared listener to
     * handleClick, which opens the device password reset service.
     */
    @BindView(R2.id.reset_device_password_layout)
    ViewGroup mResetDevicePasswordLayout;

    /**
     * Injected. refreshVisibility shows it only when every survey condition holds at once.
     */
    @BindView(R2.id.question_survey_layout)
    ViewGroup mQuestionSurveyLayout;

    private ViewGroup wifiConfigLayout;
    private Button logoutButton;
    private Button quitButton;
    private View imageManageDot;
    private View settingLayoutNotice;
    /**
     * Created in onViewCreated on the main thread, so runnables that the device status listener
     * posts to it run on the UI thread, where views may be changed.
     */
    private Handler mainHandler;
    /**
     * Injected by ButterKnife and also wrapped in visitorLoginViews, so both refer to the same
     * button. In refreshVisibility the login rule sets its visibility first, and the role check
     * afterwards can override it.
     */
    @BindView(R2.id.login_button)
    Button mLoginButton;
    private Button visitorLoginButton;
    private BottomLineTextView visitorLoginModeTipsView;
    private Button quitVisitorModeButton;
    private Button becomeOfficialUserButton; // 转正
    private TextView becomeOfficialUserHint;
    /**
     * These three groups are built once in onViewCreated so that refreshVisibility can toggle
     * related controls together.
     */
    private VisitorLoginViews visitorLoginViews;
    private VisitorModeViews visitorModeViews;
    private LogoutQuitButtons logoutQuitButtons;
    private Unbinder unbinder;
    /**
     * Shared LocalInfo instance whose persisted notice flags are read by updateRedDotVisibility.
     */
    private LocalInfo appSettings;
    /**
     * URL of the help or FAQ page opened last, rebuilt from LocalInfo.getBaseUrl on each tap.
     */
    private String pageUrl;
    /**
     * Built with this fragment as its view, so its results come back through onLoginFailed,
     * onLoginSuccess and showTransferDialog.
     */
    private GuestLoginPresenter guestLoginPresenter;

    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Not attached to the container here; the fragment framework attaches the returned view
        // itself.
        return layoutInflater.inflate(R.layout.localmgt_page, viewGroup, false);
    }

    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        guestLoginPresenter = new GuestLoginPresenter(this, getContext());
        // Binding must happen before the groups below are built, because mLoginButton and the
        // other injected views are still null until this call.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so UpdateMyTabEvent reaches the
        // fragment only while its view exists.
        EventBus.getDefault().register(this);
        this.titleBar = (TitleBar) this.getView().findViewById(R.id.title_bar);
        this.imageManageLayout = (ViewGroup) this.getView().findViewById(R.id.image_manage_layout);
        this.accountManageLayout = (ViewGroup) this.getView().findViewById(R.id.account_manage_layout);
        this.accountSafeLayout = (ViewGroup) this.getView().findViewById(R.id.account_safe_layout);
        this.shareManageLayout = (ViewGroup) this.getView().findViewById(R.id.share_manage_layout);
        this.settingLayout = (ViewGroup) this.getView().findViewById(R.id.setting_layout);
        this.wifiConfigLayout = (ViewGroup) this.getView().findViewById(R.id.wifi_config_layout);
        // 8 is View.GONE. The WiFi row starts hidden, and refreshVisibility never changes it.
        this.wifiConfigLayout.setVisibility(8);
        this.statisticsLayout = (ViewGroup) this.getView().findViewById(R.id.statistics_layout);
        this.faqLayout = (ViewGroup) this.getView().findViewById(R.id.faq_layout);
        this.faqLayoutNotice = this.getView().findViewById(R.id.faq_layout_notice);
        this.helpLayout = (ViewGroup) this.getView().findViewById(R.id.help_layout);
        this.wishLayout = (ViewGroup) this.getView().findViewById(R.id.wish_layout);
        this.aboutLayout = (ViewGroup) this.getView().findViewById(R.id.about_layout);
        this.logoutButton = (Button) this.getView().findViewById(R.id.logout_button);
        this.quitButton = (Button) this.getView().findViewById(R.id.quit_button);
        this.settingLayoutNotice = this.getView().findViewById(R.id.setting_layout_notice);
        this.imageManageDot = this.getView().findViewById(R.id.img_manage_dot);
        this.visitorLoginButton = (Button) this.getView().findViewById(R.id.visitor_login_btn);
        this.visitorLoginModeTipsView = (BottomLineTextView) this.getView().findViewById(R.id.visitor_login_mode_tips_tv);
        this.quitVisitorModeButton = (Button) this.getView().findViewById(R.id.quit_visitor_mode_btn);
        this.becomeOfficialUserButton = (Button) this.getView().findViewById(R.id.become_official_user_btn);
        this.becomeOfficialUserHint = (TextView) this.getView().findViewById(R.id.become_official_user_hint);
        // The groups hold references to views found above, so they must be built after every
        // lookup and after binding.
        this.logoutQuitButtons = new LogoutQuitButtons(this.logoutButton, this.quitButton);
        this.visitorLoginViews = new VisitorLoginViews(this.mLoginButton, this.visitorLoginButton, this.visitorLoginModeTipsView);
        this.visitorModeViews = new VisitorModeViews(this.quitVisitorModeButton, this.becomeOfficialUserButton, this.becomeOfficialUserHint);
        this.saasLayout = (ViewGroup) this.getView().findViewById(R.id.saas_layout);
        mainHandler = new Handler();
        // Must be assigned before updateRedDotVisibility runs, because that method reads its
        // flags.
        this.appSettings = LocalInfo.getInstance();
        this.updateRedDotVisibility();
        this.titleBar.setTitle(R.string.localmgt_management_txt);
        final LocalMgtFragment localMgtFragment = this;
        // One listener serves every row and button below, and handleClick tells them apart by view
        // id.
        final View.OnClickListener onClickListener = localMgtFragment::handleClick;
        this.imageManageLayout.setOnClickListener(onClickListener);
        this.accountManageLayout.setOnClickListener(onClickListener);
        this.accountSafeLayout.setOnClickListener(onClickListener);
        this.settingLayout.setOnClickListener(onClickListener);
        this.wifiConfigLayout.setOnClickListener(onClickListener);
        this.statisticsLayout.setOnClickListener(onClickListener);
        this.faqLayout.setOnClickListener(onClickListener);
        this.helpLayout.setOnClickListener(onClickListener);
        this.wishLayout.setOnClickListener(onClickListener);
        this.aboutLayout.setOnClickListener(onClickListener);
        this.logoutButton.setOnClickListener(onClickListener);
        this.logoutButton.setOnClickListener(onClickListener);
        this.quitButton.setOnClickListener(onClickListener);
        this.mLoginButton.setOnClickListener(onClickListener);
        this.shareManageLayout.setOnClickListener(onClickListener);
        this.mResetDevicePasswordLayout.setOnClickListener(onClickListener);
        this.saasLayout.setOnClickListener(onClickListener);
        mQuestionSurveyLayout.setOnClickListener(onClickListener);
        // The test button gets a handler but is hidden straight away, so it stays out of the
        // layout.
        Button button = (Button) this.getView().findViewById(R.id.test_btn);
        button.setOnClickListener(view2 -> onTestButtonClick(view2));
        button.setVisibility(View.GONE);
    }

    /**
     * Copies the two persisted notice flags onto their dots. It runs at creation and again on
     * every resume, so a flag set elsewhere, such as by the device status listener, shows up the
     * next time the tab appears.
     */
    private void updateRedDotVisibility() {
        if(appSettings.settingNotice) {
            settingLayoutNotice.setVisibility(View.VISIBLE);
        } else {
            settingLayoutNotice.setVisibility(View.GONE);
        }
        if(appSettings.imageManageNotice) {
            imageManageDot.setVisibility(View.VISIBLE);
        } else {
            imageManageDot.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the role and then applies, in order, the permission rules, the role-specific button
     * groups, and finally the global Config and Constant switches. A later step wins over an
     * earlier one: for example, wishRule may show wishLayout, and HIDE_WISH_AND_HELP then hides it
     * again.
     */
    final void refreshVisibility() {
        Integer role = AccountConfig.instance.getRole();

        // Each rule decides the visibility of one view for the current role.
        PermissionRules.applyVisibility(role, shareManageLayout, PermissionRules.shareRule());

        PermissionRules.applyVisibility(role, accountManageLayout, PermissionRules.accountRule());

        PermissionRules.applyVisibility(role, settingLayout, PermissionRules.settingRule());

        PermissionRules.applyVisibility(role, mLoginButton, PermissionRules.loginRule());

        PermissionRules.applyVisibility(role, wishLayout, PermissionRules.wishRule());

        final LogoutQuitButtons logoutQuitButtons = this.logoutQuitButtons;
        // With role 8 both the logout and the quit buttons show; with any other role both are
        // hidden.
        int n = (role == 8) ? View.VISIBLE : View.GONE;
        logoutQuitButtons.logoutButton.setVisibility(n);
        logoutQuitButtons.quitButton.setVisibility(n);

        final VisitorModeViews visitorModeViews = this.visitorModeViews;
        // The three visitor-mode controls appear together only for role 4.
        int n2 = (role == 4) ? View.VISIBLE : View.GONE;
        visitorModeViews.quitVisitorModeButton.setVisibility(n2);
        visitorModeViews.becomeOfficialUserHint.setVisibility(n2);
        visitorModeViews.becomeOfficialUserButton.setVisibility(n2);

        final VisitorLoginViews visitorLoginViews = this.visitorLoginViews;
        // For role 1 the whole visitor login group shows, and the visitor button and its tips also
        // show only when mode is 4. For example, role 1 with mode 2 leaves the login button
        // visible and the visitor controls hidden. For any other role the whole group is hidden.
        int mode = AccountConfig.instance.getMode();
        if(AccountConfig.instance.getRole() == 1) {
            visitorLoginViews.setVisibility(View.VISIBLE);
            int n3 = (mode == 4) ? View.VISIBLE : View.GONE;
            visitorLoginViews.visitorLoginButton.setVisibility(n3);
            visitorLoginViews.visitorLoginModeTipsView.setVisibility(n3);
            visitorLoginViews.loginButton.setVisibility(View.VISIBLE);
        } else {
            visitorLoginViews.setVisibility(View.GONE);
        }

        // The row is shown only for role 8 with the flag exactly TRUE; a null or FALSE flag hides
        // it.
        Boolean accountSafeFlag = AppConfig.accountSafeFlag.get();
        accountSafeLayout.setVisibility(role == 8 && accountSafeFlag != null && accountSafeFlag.booleanValue() ? View.VISIBLE : View.GONE);
        if(Config.HIDE_WISH_AND_HELP) {
            wishLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
        }
        // The FAQ row is hidden only when FAQ access is restricted and not allowed; if either
        // condition fails, the earlier state stays.
        if(Config.FAQ_RESTRICTED) {
            if(!Config.FAQ_ALLOWED) {
                faqLayout.setVisibility(View.GONE);
            }
        }
        // Applied after the switches above, so it hides all three support rows whatever those
        // switches decided.
        if(Constant.HIDE_SUPPORT_PAGES) {
            faqLayout.setVisibility(View.GONE);
            wishLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.GONE);
        }
        // The site binding result is taken from the local result of the repository call; when it
        // is false the whole row is hidden and the dot flag is not read.
        boolean saasIsInTime = (Boolean) ConvergenceRepository.hasSiteBinding().local();
        if(saasIsInTime) {
            boolean saasRedDot = AppConfig.saasRedDotFlag.get();
            if(saasRedDot) {
                mSaasRedDotIv.setVisibility(View.VISIBLE);
            } else {
                mSaasRedDotIv.setVisibility(View.GONE);
            }
            saasLayout.setVisibility(View.VISIBLE);
        } else {
            saasLayout.setVisibility(View.GONE);
        }

        // The survey row needs four things: a login, the service's survey flag, at least one
        // device in either the local or the remote list, and the build flag. For example, 0 local
        // and 2 remote devices, with everything else true, shows the row.
        ArrayList<LocalDevice> localDeviceList = LocalDeviceManager.getInstance().getLocalDevices();
        List remoteDeviceList = DeviceManager.getDevice();
        CameraListService mCameraListServiceWrapper = ARouter.getInstance().navigation(CameraListService.class);
        if(UserManager.isLoggedIn() && mCameraListServiceWrapper.isQuestionSurveyEnabled()
                && (localDeviceList.size() > 0 || (remoteDeviceList.size()) > 0) && Config.QUESTION_SURVEY_ENABLED) {
            mQuestionSurveyLayout.setVisibility(View.VISIBLE);
        } else {
            mQuestionSurveyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a branch by view id. Most branches log an analytics event and then navigate, either by
     * an ARouter path, through an ARouter service interface, or with a direct activity Intent.
     */
    private void handleClick(final View view) {
        int id = view.getId();
        if(id == R.id.image_manage_layout) {
            OblatixLog.log(new AnalyticsEvent(150001));
            ARouter.getInstance().build("/album/list").navigation();
        } else if(id == R.id.account_manage_layout) {
            OblatixLog.log(new AnalyticsEvent(150002));
            ARouter.getInstance().navigation(IAccountRouterService.class).toAccountManage(getContext());
        } else if(id == R.id.account_safe_layout) {
            OblatixLog.log(new AnalyticsEvent(150019));
            ARouter.getInstance().navigation(AccountTerminalService.class).toTerminalManage(getContext());
        } else if(id == R.id.share_manage_layout) {
            // Looked up by path and checked for null, so if no share service is found the tap does
            // nothing.
            ShareReactService mShareReactServiceWrapper = (ShareReactService) ARouter.getInstance().build("/reactnative/share/service").navigation();
            if(mShareReactServiceWrapper != null) {
                mShareReactServiceWrapper.gotoMyShare(getContext());
            }
        } else if(id == R.id.setting_layout) {
            OblatixLog.log(new AnalyticsEvent(150003));
            startActivity(new Intent(this.getContext(), SetActivity.class));
        } else if(id == R.id.wifi_config_layout) {
            Intent intent = new Intent(getContext(), GatherWifiInfoActivity.class);
            // The transition is set before the activity starts so that it applies to this launch.
            this.overrideTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            this.startActivity(intent);
        } else if(id == R.id.statistics_layout) {
            startActivity(new Intent(getContext(), FlowActivity.class));
        } else if(id == R.id.faq_layout) {
            OblatixLog.log(new AnalyticsEvent(150020));
            this.pageUrl = LocalInfo.getBaseUrl() + "/views/faq/index.html";
            ARouter.getInstance().navigation(ActivityUtilsService.class).openWebPage(getActivity(), this.pageUrl, R.string.localmgt_faq_txt);
            // The FAQ is marked as read after its page has been opened.
            AppConfig.faqReadFlag.set(Boolean.TRUE);
        } else if(id == R.id.help_layout) {
            OblatixLog.log(new AnalyticsEvent(150004));
            this.pageUrl = LocalInfo.getBaseUrl() + "/views/terms/help.html";
            ARouter.getInstance().navigation(ActivityUtilsService.class).openWebPage(getActivity(), this.pageUrl, R.string.localmgt_help_txt);
        } else if(id == R.id.wish_layout) {
            OblatixLog.log(new AnalyticsEvent(150005));
            MessageService messageService = ARouter.getInstance().navigation(MessageService.class);
            startActivity(new Intent(getContext(), messageService.getFeedbackActivityClass()));
        } else if(id == R.id.about_layout) {
            OblatixLog.log(new AnalyticsEvent(150006));
            startActivity(new Intent(this.getContext(), AboutActivity.class));
        } else if(id == R.id.logout_button) {
            // The same confirmation used for leaving visitor mode, here with the logout message.
            showLogoutConfirm(R.string.localmgt_logout_user_txt);
        } else if(id == R.id.quit_button) {
            OblatixLog.log(new AnalyticsEvent(150008));
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage(R.string.exit_tip);
            builder.setPositiveButton(R.string.hc_public_confirm, (dialogInterface, n3) -> {
                showWaitingDialog();
                // Runs the remote quit behind a waiting dialog; only onResult is handled, and it
                // ends the process.
                LogoutTask.quit(getContext()).asyncRemote(new AsyncListener() {
                    @Override
                    public final void onResult(Object o, From from) {
                        dismissWaitingDialog();
                        // release all SDKs and resources, then terminate the process
                        SdkManager sdkManager = SdkManager.getInstance();
                        // The teardown order is background threads and the image cache first, then
                        // the broadcast receiver, web cookies, the native play and net SDKs,
                        // device update and running tasks. System.exit comes last, so every step
                        // before it runs before the process ends.
                        ThreadManager.shutdown();
                        ImageLoader.getInstance().destroy();
                        ReceiverManager receiverManager = ReceiverManager.getInstance();
                        receiverManager.context.unregisterReceiver((BroadcastReceiver) receiverManager.receiver);
                        receiverManager.stop();
                        receiverManager.resource.release();
                        // createInstance must come before getInstance, because the sync manager
                        // has to exist before it can sync the cookie removal.
                        CookieSyncManager.createInstance(sdkManager.context);
                        CookieManager.getInstance().removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                        // Each native SDK is released only if it was created.
                        if (sdkManager.playSdk != null) {
                            sdkManager.playSdk.finit();
                        }
                        if (sdkManager.netSdk != null) {
                            sdkManager.netSdk.NET_DVR_Cleanup();
                        }
                        DeviceUpdate.getInstance().unInit();
                        TaskController.getInstance().stopAll();
                        TaskController.getInstance().release();
                        System.exit(0);
                    }
                });
            });
            builder.setNegativeButton(R.string.hc_public_cancel, (dialogInterface, n3) -> {

            });
            builder.show();
        } else if(id == R.id.login_button) {
            // The stored user name and password are cleared before the login screen opens.
            AppPrefs.loginUserName.set((String) null);
            AppPrefs.loginPassword.set((String) null);
            ARouter.getInstance().navigation(ActivityUtilsService.class).toLogin(getActivity());
        } else if(id == R.id.reset_device_password_layout) {
            ARouter.getInstance().navigation(QrCodeService.class).toResetDevicePassword(getContext());
        } else if(id == R.id.saas_layout) {
            // The dot is hidden at once and the flag is saved as false, so later calls to
            // refreshVisibility keep it hidden.
            mSaasRedDotIv.setVisibility(View.GONE);
            AppConfig.saasRedDotFlag.set(Boolean.FALSE);
            ARouter.getInstance().navigation(SaasReactService.class).toSaasPage(getActivity());
        } else if(id == R.id.question_survey_layout) {
            // The survey flag is set to true before the survey opens for the serial returned by
            // the camera list service.
            ConfigKeys.questionSurveyFlag.set(Boolean.TRUE);
            String serialNo = ARouter.getInstance().navigation(CameraListService.class).getQuestionSurveySerial();
            ARouter.getInstance().navigation(IHcCommonService.class).openQuestionSurvey(getActivity(), serialNo, Boolean.FALSE, null);
        }
    }

    private void onTestButtonClick(final View view) {
        // Opens the test page through the same utility service used elsewhere; the button that
        // calls this is hidden in onViewCreated.
        ARouter.getInstance().navigation(ActivityUtilsService.class).openTestPage(getActivity());
    }

    /**
     * Handles the visitor-mode controls that ButterKnife wires up during binding; every other
     * control goes through handleClick.
     */
    @OnClick({R.id.visitor_login_btn, R.id.visitor_login_mode_tips_tv, R.id.quit_visitor_mode_btn,
            R.id.become_official_user_btn, R.id.become_official_user_hint})
    public void onClickView(final View view) {
        int id = view.getId();
        if(id == R.id.visitor_login_btn) {
            // Stored credentials are cleared before the guest login. The outcome returns through
            // onLoginSuccess, onLoginFailed or showTransferDialog.
            AppPrefs.loginUserName.set((String) null);
            AppPrefs.loginPassword.set((String) null);
            guestLoginPresenter.guestLogin();
        } else if(id == R.id.visitor_login_mode_tips_tv) {
            LocalInfo.getInstance();
            String url = LocalInfo.getBaseUrl() + "/views/terms/devicehelp/touristLogin.html";
            // Opens the common web page by path with back navigation enabled and empty post data;
            // the same pattern is used for the upgrade hint below.
            ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation();
        } else if(id == R.id.quit_visitor_mode_btn) {
            // Leaving visitor mode uses the same logout flow, with the guest message.
            showLogoutConfirm(R.string.new_guest_logout_tips);
        } else if(id == R.id.become_official_user_btn) {
            HcProtocolFragmentDialog.Companion.show(getActivity(), -1);
        } else if(id == R.id.become_official_user_hint) {
            LocalInfo.getInstance();
            String url = LocalInfo.getBaseUrl() + "/views/terms/devicehelp/touristUpdate.html";
            ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true).withString("postData", "").navigation();
        }
    }

    /**
     * Shared by the logout button and the quit-visitor-mode button; only the message differs. On
     * confirm, a waiting dialog covers the remote logout, and success and error take the same
     * path: dismiss the dialog, post a share count of zero, open login, and recompute visibility
     * for whatever role AccountConfig holds afterwards.
     */
    private void showLogoutConfirm(int logoutUserTxt) {
        new AlertDialog.Builder(getContext()).setTitle(R.string.localmgt_affirm_exit_txt).setMessage(logoutUserTxt).setPositiveButton(R.string.localmgt_affirm_txt, (dialogInterface, n) -> {
            showWaitingDialog();
            LogoutTask.logout(getContext()).asyncRemote(new AsyncListener() {
                @Override
                public final void onError(Throwable o) {
                    dismissWaitingDialog();
                    EventBus.getDefault().post(new ShareCountEvent(0));
                    ARouter.getInstance().navigation(ActivityUtilsService.class).toLogin(getActivity());
                    refreshVisibility();
                }

                @Override
                public final void onResult(Object o, From from) {
                    dismissWaitingDialog();
                    EventBus.getDefault().post(new ShareCountEvent(0));
                    ARouter.getInstance().navigation(ActivityUtilsService.class).toLogin(getActivity());
                    refreshVisibility();
                }
            });
        }).setNegativeButton(R.string.localmgt_cancel_txt, (dialogInterface, n2) -> {

        }).show();
    }

    /**
     * Delivered on the main thread, so the view changes in refreshVisibility are made on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdateMyTabEvent updateMyTabEvent) {
        refreshVisibility();
    }

    /**
     * Visibility and the dots are recomputed on every resume, because the role or the flags may
     * have changed while another screen was open. The listener is a single field on
     * DeviceStatusManager, so this assignment replaces any listener set before, and onPause clears
     * it again.
     */
    public void onResume() {
        super.onResume();
        refreshVisibility();
        updateRedDotVisibility();
        DeviceStatusManager.getInstance().listener = new DeviceStatusListener() {
            @Override
            public final void onStart(final DeviceStatusEvent deviceStatusEvent) {
            }

            @Override
            public final void onError(final DeviceStatusEvent deviceStatusEvent, final int n) {
                // The view update is posted to mainHandler so that it runs on the UI thread where
                // the handler was created.
                mainHandler.post(() -> refreshDotAfterError());
            }

            // Once no status task is still running, the notice is stored in LocalInfo so that
            // later resumes keep the dot, and the dot is shown immediately.
            private void refreshDotAfterError() {
                if (DeviceStatusManager.getInstance().getRunningCount() == 0) {
                    LocalInfo.getInstance().markImageManageNotice();
                    imageManageDot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onComplete(final DeviceStatusEvent deviceStatusEvent) {
                // Handled the same way as onError, so either failure or completion of the last
                // running task shows the dot.
                mainHandler.post(() -> refreshDotAfterComplete());
            }

            private void refreshDotAfterComplete() {
                if (DeviceStatusManager.getInstance().getRunningCount() == 0) {
                    LocalInfo.getInstance().markImageManageNotice();
                    imageManageDot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onUpdate(final DeviceStatusEvent deviceStatusEvent) {
            }
        };
    }

    /**
     * Clearing the field stops the manager from calling back into this fragment while it is not in
     * front.
     */
    public void onPause() {
        super.onPause();
        DeviceStatusManager.getInstance().listener = null;
    }

    /**
     * Unbinds the injected views and unregisters from EventBus, undoing the setup done in
     * onViewCreated.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoginFailed(int errorCode) {
        // Codes 99991 and 99999 map to their own messages. Any other code is appended to the
        // generic failure text; for example, 1234 shows that text followed by 1234.
        switch (errorCode) {
            case 99991: {
                showToast(R.string.login_fail_network_exception);
                break;
            }
            case 99999: {
                showToast(R.string.server_exception);
                break;
            }
            default: {
                showToast(getString(R.string.login_fail) + errorCode);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // After a guest login succeeds, the main page opens.
        ARouter.getInstance().navigation(ActivityUtilsService.class).toMainPage(getActivity(), true);
    }

    @Override
    public void showTransferDialog() {
        // Returns without showing a dialog when the fragment has no activity, for example after it
        // has been detached.
        if (getActivity() == null) {
            return;
        }
        UserTransferringDialog.LAUNCHER.show(getActivity(), new UserTransferringDialog.Callback() {
            @Override
            public void onFailure() {
                showToast(R.string.user_transferring_error);
            }

            @Override
            public void onSuccess() {
                // After a successful transfer the guest login is tried again, and its outcome
                // returns through these same view callbacks.
                guestLoginPresenter.guestLogin();
            }
        });
    }
}
