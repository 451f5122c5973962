/*
 * Receives download progress for a gallery picture and ignores it. The page's progress bar is set
 * by the loading listener and the adapter instead.
 */
package com.hikvision.hikconnect.message.calling;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class CallingLogDetailActivity$9 implements ImageLoadingProgressListener {
    final CallingLogDetailActivity activity;

    CallingLogDetailActivity$9(CallingLogDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
