/*
 * Static bitmap helpers: write a bitmap to a path as JPEG at quality 100, draw a Drawable into a
 * new bitmap at its intrinsic size, and decode an image file scaled down toward a requested size.
 * decodeFile reads only the image bounds first, lets calculateInSampleSize pick a sample factor,
 * and then decodes the pixels.
 */
package com.videogo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.Logger;

public class BitmapUtils {
    private static final String logTag;

    public static boolean saveJpeg(Bitmap source, String filePath) {
        return saveBitmap(source, filePath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Returns false for a null bitmap or path, or when opening or writing the stream throws. A
     * failure to create the parent directory or to delete an existing file is only logged, and the
     * write is still attempted.
     */
    private static boolean saveBitmap(Bitmap source, String filePath, Bitmap.CompressFormat format) {
        if (source != null && filePath != null) {
            File destFile = new File(filePath);
            File parentDir = destFile.getParentFile();
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                Logger.logError(logTag, "mkdir fail");
            }

            if (destFile.exists() && !destFile.delete()) {
                Logger.logError(logTag, "delete file fail");
            }

            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(filePath);
                source.compress(format, 100, stream);
                stream.flush();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // The stream is closed on success and on failure, and close errors are only
                // printed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            Bitmap bitmap;
            // Any opacity other than -1 (PixelFormat.OPAQUE) gets ARGB_8888 so transparency is
            // kept; opaque drawables use the smaller RGB_565.
            if (drawable.getOpacity() != -1) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * With neither requested size above zero, the file is decoded at full size. If one size is
     * zero it is derived from the aspect ratio; for example, a 4000×3000 image with reqWidth 800
     * and reqHeight 0 gives reqHeight 600.
     */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        if (file != null && file.exists()) {
            BitmapFactory.Options options = null;
            if (reqWidth > 0 || reqHeight > 0) {
                options = new BitmapFactory.Options();
                // This first pass only fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);

                if (reqWidth == 0) {
                    reqWidth = options.outWidth * reqHeight / options.outHeight;
                }

                if (reqHeight == 0) {
                    reqHeight = options.outHeight * reqWidth / options.outWidth;
                }

                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }

            return BitmapFactory.decodeFile(file.getPath(), options);
        } else {
            return null;
        }
    }

    /**
     * Example: a 4000×3000 image with a request of 800×600 gives a lower bound of
     * ceil(sqrt(12,000,000 / 480,000)) = 5. The upper bound is min(floor(4000/600),
     * floor(3000/600)) = 5, so initialSize is 5, and rounding up to a power of two returns 8.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int minSideLength = Math.min(reqWidth, reqHeight);
        int maxNumOfPixels = reqWidth * reqHeight;
        double width = (double)options.outWidth;
        double height = (double)options.outHeight;

        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int)Math.ceil(Math.sqrt(width * height / (double)maxNumOfPixels));
        }

        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int)Math.min(Math.floor(width / (double)minSideLength), Math.floor(height / (double)minSideLength));
        }

        int initialSize;
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        // power of two up to 8, multiple of 8 above
        int sampleSize;
        if (initialSize <= 8) {
            for(sampleSize = 1; sampleSize < initialSize; sampleSize <<= 1) {
            }
        } else {
            // For example, an initialSize of 10 becomes 17 / 8 * 8 = 16.
            sampleSize = (initialSize + 7) / 8 * 8;
        }

        return sampleSize;
    }

    static {
        logTag = "BitmapUtils";
    }
}
