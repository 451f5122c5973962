/*
 * Follows the load of one gallery page's picture and drives that page's progress bar. A start
 * shows the bar, and complete, fail and cancel each hide it. A decoding failure on the selected
 * page opens the password dialog once per selection, guarded by passwordPrompted. A finished load
 * of the selected page becomes currentBitmap, the picture that saveImage writes. An entry with
 * crypt 1 also sends a broadcast once its picture has loaded.
 */
package com.hikvision.hikconnect.message.calling;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.videogo.pre.model.message.CallingInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import unnamed.Logger;
import unnamed.ResourceIds2;

final class CallingLogDetailActivity$8 implements ImageLoadingListener {
    CallingLogDetailActivity$8(CallingLogDetailActivity activity, CallingLogDetailActivity.GalleryAdapter.ViewHolder holder, CallingInfo info) {
        this.activity = activity;
        this.holder = holder;
        this.info = info;
    }

    public void onLoadingStarted(String imageUri, View view) {
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // getView tags the image view with its page position; this listener receives that image
        // view, so the tag tells which page failed.
        int position = ((Integer) view.getTag(ResourceIds2.IdRes.tag_key_position)).intValue();
        Logger.logDebug("CallingLogDetailActivity", "position为" + String.valueOf(position));
        // Ask for the password once when the selected picture cannot be decrypted: the
        // decrypting downloader gives no stream then, which the loader reports as a decoding error.
        if (!this.activity.passwordPrompted && failReason.getType() == FailReason.FailType.DECODING_ERROR && position == this.activity.gallery.getSelectedItemPosition()) {
            this.activity.passwordPrompted = true;
            this.activity.showPasswordDialog(this.info);
        }

        this.holder.progressBar.setVisibility(View.GONE);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The picture of the selected page becomes the one saveImage writes.
        int position = ((Integer) view.getTag(ResourceIds2.IdRes.tag_key_position)).intValue();
        if (position == this.activity.gallery.getSelectedItemPosition()) {
            this.activity.currentBitmap = bitmap;
        }
        // Only a crypt value of exactly 1 sends this broadcast, while displayMessage sets up
        // decryption for any non-zero value.
        if (this.info.getCrypt() == 1) {
            Intent intent = new Intent();
            intent.setAction("com.videogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
            this.activity.sendBroadcast(intent);
        }

        this.holder.progressBar.setVisibility(View.GONE);
        // The plain tag set here is the image view's own; the holder sits on the container view,
        // so this does not replace it.
        view.setTag(bitmap);
    }

    public void onLoadingCancelled(String imageUri, View view) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    final CallingLogDetailActivity activity;
    private final CallingLogDetailActivity.GalleryAdapter.ViewHolder holder;
    private final CallingInfo info;
}
