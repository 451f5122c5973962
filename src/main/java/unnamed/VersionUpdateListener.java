/*
 * Handles the user's choice in the update dialog. Either choice can store the offered version code
 * as ignored, and confirming also opens the download URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class VersionUpdateListener implements UpdateDialog.UpdateDialogListener {
        final VersionChecker checker;
        final String apkUrl;
        final Context context;

        VersionUpdateListener(VersionChecker checker, String apkUrl, Context context) {
            this.checker = checker;
            this.apkUrl = apkUrl;
            this.context = context;
        }

        @Override
        public final void onConfirm(boolean ignoreVersion) {
            if (ignoreVersion) {
                // Storing the code makes later automatic checks return "" while the server still
                // reports this same code.
                AppConfig.versionCodeConfig.set(Integer.valueOf(this.checker.latestVersionCode));
            }
            Uri uri = Uri.parse(this.apkUrl);
            // An ACTION_VIEW intent hands the URL to whichever app handles it.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        }

        @Override
        public final void onCancel(boolean ignoreVersion) {
            // Cancelling without ignoring leaves the stored code unchanged, so the next automatic
            // check offers this version again.
            if (ignoreVersion) {
                AppConfig.versionCodeConfig.set(Integer.valueOf(this.checker.latestVersionCode));
            }
        }
    }
