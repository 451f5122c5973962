package com.videogo.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.LocalInfo;

/** Where the app saves a device's pictures: a folder a device, a file name by the time, thumbnails beside them. */
public final class GenerateFilePath {

    private static final int THUMBNAIL_WIDTH = 160;

    private GenerateFilePath() {
    }

    /** The path (without extension) of a new picture of the device, under the prefix folder ("" for the app's own). */
    public static String generatePicturePath(String prefix, String subFolder, String deviceSerial) {
        String base = TextUtils.isEmpty(prefix) ? LocalInfo.getInstance().getFilePath() : prefix;
        return new File(new File(new File(base, "pictures"), deviceSerial + subFolder),
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())).getPath();
    }

    /** The thumbnail's path of the picture: in the thumbnails folder beside it; null for no picture path. */
    public static String generateThumbnailPath(String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            return null;
        }
        File picture = new File(picturePath);
        return new File(new File(picture.getParentFile(), "thumbnails"), picture.getName()).getPath();
    }

    /** Writes the bitmap and a small copy as JPEG; false when either cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, String pictureFile, String thumbnailFile) {
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / Math.max(1, bitmap.getWidth()));
        return write(bitmap, pictureFile) && write(Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true), thumbnailFile);
    }

    private static boolean write(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
