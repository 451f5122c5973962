package com.hikvision.hikconnect.localmgt.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.constant.Config;
import com.videogo.app.BaseActivity;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import io.reactivex.disposables.Disposable;

import unnamed.ActivityHost;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.ResourceIds;
import unnamed.VersionChecker;
import unnamed.WebUrls;

public class AboutActivity extends BaseActivity implements ActivityHost, View.OnClickListener {
    private LinearLayout serviceTermsLayout;
    private LinearLayout privacyStatementLayout;
    private GroupLayout servicePrivacyLayout;
    private TitleBar titleBar;
    private boolean alive;

    private ViewGroup openSourceLicenseLayout;
    private TextView copyRightTv;
    private TextView securityCertificateTv;
    private LoadingDialog loadingDialog = null;
    private Disposable updateDisposable;

    @Override
    public void onCreate(Bundle paramBundle) {
        // Locks the page to portrait before the base class runs its own setup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(paramBundle);
        setContentView(ResourceIds.layout.about_page);
        this.titleBar = (TitleBar) findViewById(ResourceIds.id.title_bar);

        TextView versionText = (TextView) findViewById(ResourceIds.id.version_text);
        serviceTermsLayout = (LinearLayout) findViewById(ResourceIds.id.service_terms_layout);
        privacyStatementLayout = (LinearLayout) findViewById(ResourceIds.id.privacy_statement_layout);
        openSourceLicenseLayout = (ViewGroup) findViewById(ResourceIds.id.open_source_license_layout);
        copyRightTv = (TextView) findViewById(ResourceIds.id.copy_right_tv);
        String biuldDate = "2020-06-12".split("-")[0];
        copyRightTv.setText(getString(ResourceIds.string.copyright_txt, biuldDate));
        securityCertificateTv = (TextView) findViewById(ResourceIds.id.security_certificate_tv);
        if (Config.hideCopyright) {
            securityCertificateTv.setVisibility(View.GONE);
        }
        servicePrivacyLayout = (GroupLayout) findViewById(ResourceIds.id.service_privacy_layout);
        if (Config.hideCopyright) {
            copyRightTv.setVisibility(View.GONE);
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        // Without a LocalInfo instance the label falls back to "New"; otherwise it shows "V"
        // followed by the version name.
        if (localInfo != null) {
            versionText.setText("V" + localInfo.versionName);
        } else {
            versionText.setText("New");
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        titleBar.setTitle(ResourceIds.string.about_vstone_txt);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page's rows open their links, the update check and the store through onClick.
        for (int id : new int[]{ResourceIds.id.service_terms_layout, ResourceIds.id.privacy_statement_layout,
                ResourceIds.id.open_source_license_layout, ResourceIds.id.version_update_layout, ResourceIds.id.google_play_layout}) {
            findViewById(id).setOnClickListener(this);
        }
        alive = true;
    }

    @Override
    public void onClick(View paramView) {
        // Ids other than the five rows registered in onCreate fall through every branch and do
        // nothing.
        int id = paramView.getId();
        if (id == ResourceIds.id.service_terms_layout) {
            // The three web rows all go to the same "/main/common/web" route with back navigation
            // allowed and an empty postData; only the url differs.
            ARouter.getInstance()
                    .build("/main/common/web")
                    .withString("url", WebUrls.getServiceTermsUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation();

        } else if (id == ResourceIds.id.privacy_statement_layout) {
            ARouter.getInstance()
                    .build("/main/common/web")
                    .withString("url", WebUrls.getPrivacyStatementUrl())
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation();

        } else if (id == ResourceIds.id.open_source_license_layout) {
            // The licenses page is a file bundled in the app's assets, opened through the same web
            // route.
            ARouter.getInstance()
                    .build("/main/common/web")
                    .withString("url", "file:///android_asset/open_source_licenses/index.htm")
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation();
        } else if (id == ResourceIds.id.version_update_layout) {
            // The request is kept so onDestroy can dispose of it. A second click disposes of the
            // stored request before replacing it.
            if (null != updateDisposable && !updateDisposable.isDisposed()) {
                updateDisposable.dispose();
            }
            updateDisposable = VersionChecker.getInstance().checkUpdate(this, true);
        } else if (id == ResourceIds.id.google_play_layout) {
            // A market: URI keyed by this app's package name lets a store app open its listing,
            // and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles market links.
            }

        }
    }

    @Override
    public final boolean isActive() {
        // Reports true only between the end of onCreate and the start of onDestroy.
        return alive;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cleared before disposing so isActive already reads false while teardown runs; disposing
        // keeps a pending update check from outliving the page.
        alive = false;
        if (null != updateDisposable && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public final Context getContext() {
        // Gives ActivityHost callers the activity itself as their Context.
        return this;
    }

}
