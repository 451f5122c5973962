/*
 * Checks the update server for a newer app build and offers it to the user. checkUpdate sends the
 * request on the IO scheduler, maps the response through resolveDownloadUrl, and switches to the
 * main scheduler for handleUpdateResult or onCheckError. A non-empty URL opens an UpdateDialog
 * whose listener reads latestVersionCode from this singleton. That field is set during the mapping
 * step, so it reflects the most recent response.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hikvision.hikconnect.localmgt.about.update.entity.CheckUpdateEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class VersionChecker {
    private static volatile VersionChecker instance;
    private UpdateApi api;
    /**
     * Written on the IO thread by resolveDownloadUrl and read later by VersionUpdateListener; it
     * is 0 until the first response arrives.
     */
    int latestVersionCode;

    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }
        return instance;
    }

    private VersionChecker() {
        this.latestVersionCode = 0;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // The base URL is read once here, so this singleton keeps whatever update address was
        // configured when it was first created.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.updateAddress.get())
                .build();
        this.api = retrofit.create(UpdateApi.class);
    }

    // Returns the download URL of a newer version, or "" when there is none
    // or when the latest version is the one the user chose to ignore.
    private String resolveDownloadUrl(boolean skipIgnoredVersion,
                                      CheckUpdateEntity checkUpdateEntity) throws Exception {
        // Recorded before either comparison, so it is updated even when no update is offered.
        this.latestVersionCode = checkUpdateEntity.appInfo.versionCode;
        Logger.info("VersionChecker", "VersionCode:" + this.latestVersionCode);
        // Only automatic checks skip the ignored version; for example, with stored code 120,
        // server code 120 and installed code 110, an automatic check returns "" but a manual check
        // returns the address.
        if (skipIgnoredVersion && this.latestVersionCode == AppConfig.versionCodeConfig.get().intValue()) {
            return "";
        }
        // An update is offered only when the server code is strictly greater; a package lookup
        // failure propagates as an error and ends in onCheckError.
        if (this.latestVersionCode > LocalInfo.getInstance().context.getPackageManager()
                .getPackageInfo(LocalInfo.getInstance().context
                        .getPackageName(), 0).versionCode) {
            return checkUpdateEntity.appInfo.address;
        }
        return "";
    }

    public final Disposable checkUpdate(MainTabHost mainTabHost, boolean manual) {
        final boolean automatic = !manual;
        Map hashMap = new HashMap();
        hashMap.put("appID", "com.hikvision.hikconnect");
        hashMap.put("platform", "1");
        return this.api.exportApp("exportApp", hashMap)
                .subscribeOn(IoScheduler.get())
                .map((RxMapper<CheckUpdateEntity, String>) entity -> {
                    return resolveDownloadUrl(automatic, entity);
                })
                .observeOn(MainScheduler.get())
                .subscribe(
                        (Consumer<String>) s -> {
                            handleUpdateResult(mainTabHost, manual, s);
                        },
                        (Consumer<Throwable>) e -> onCheckError(manual, mainTabHost, e)
                );
    }

    private static void handleUpdateResult(MainTabHost mainTabHost, boolean manual, String str) throws Exception {
        // The result is dropped if the host screen is no longer alive when the response arrives.
        if (mainTabHost.isAlive()) {
            // An empty result produces an "already latest" toast for manual checks only; automatic
            // checks stay silent.
            if (TextUtils.isEmpty(str) && manual) {
                Toast.makeText(mainTabHost.getContext(),
                        mainTabHost.getContext().getString(ResourceIds.StringRes
                                .kAlreadyLatestVersion), 0).show();
            } else if (!TextUtils.isEmpty(str)) {
                VersionChecker instance = getInstance();
                Context context = mainTabHost.getContext();
                // The listener receives the singleton so it can read latestVersionCode when the
                // user responds.
                UpdateDialog updateDialog = new UpdateDialog(context, new VersionUpdateListener(instance, str, context));
                // Dialogs from manual checks cannot be cancelled; dialogs from automatic checks
                // can.
                updateDialog.cancelable = manual ? false : true;
                updateDialog.show();
            }
        }
    }

    private static void onCheckError(boolean manual, final MainTabHost mainTabHost, Throwable th) throws Exception {
        // Failures of automatic checks are silent.
        if (manual && mainTabHost.isAlive()) {
            Toast.makeText(mainTabHost.getContext(),
                    mainTabHost.getContext().getString(ResourceIds.StringRes
                            .kUpdateCheckFail), 0).show();
        }
    }
}
