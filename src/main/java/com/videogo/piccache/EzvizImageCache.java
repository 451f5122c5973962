package com.videogo.piccache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

import unnamed.CameraItem;

/**
 * The app's cache of camera pictures, in a folder of the app's cache: a camera's cover is the
 * picture kept there under its serial and channel.
 */
public class EzvizImageCache {

    private static File folder;

    private final Context context;

    private EzvizImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EzvizImageCache with(Context context) {
        return new EzvizImageCache(context);
    }

    public static EzvizImageCache getInstance(Context context) {
        return with(context);
    }

    /** Makes the cache's folder once; later calls keep it. */
    public static synchronized File initCache(Context context) {
        if (folder == null) {
            folder = new File(context.getCacheDir(), "images");
            folder.mkdirs();
        }
        return folder;
    }

    public Request load(CameraItem camera) {
        return new Request(new File(initCache(context), camera.getDeviceSerial() + "_" + camera.getChannelNo() + ".jpg"));
    }

    /** One picture to show: its size and the pictures shown before it loads or when it cannot. */
    public static class Request {

        private final File file;
        private int width;
        private int height;
        private int placeholderId;
        private int errorId;

        Request(File file) {
            this.file = file;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request placeholder(int resId) {
            placeholderId = resId;
            return this;
        }

        public Request error(int resId) {
            errorId = resId;
            return this;
        }

        /** The cached picture, or null while there is none. */
        public Bitmap getBitmap() {
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        public void into(ImageView view) {
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap == null) {
                int resId = errorId != 0 ? errorId : placeholderId;
                if (resId != 0) {
                    view.setImageResource(resId);
                }
                return;
            }
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            view.setImageBitmap(bitmap);
        }
    }
}
