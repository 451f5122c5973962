/*
 * Decodes a QR code from an image file with ZXing. It first reads only the file's size and picks a
 * power-of-two sample size, so that the longer side is at most 1024 pixels. It then decodes the
 * scaled bitmap, copies its pixels into a luminance source, binarizes it, and asks the reader for
 * a QR code only.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/** Finds the QR code in a picture file. */
public final class QrDecoder {

    private static final QrDecoder INSTANCE = new QrDecoder();
    /** Pictures are read at most this many pixels on a side. */
    private static final int MAX_SIDE = 1024;

    private QrDecoder() {
    }

    public static QrDecoder getInstance() {
        return INSTANCE;
    }

    /** The code in the picture, or null when the file is no picture or holds none. */
    public Result decode(String path) {
        if (path == null) {
            return null;
        }
        // This first pass reads only the width and height and allocates no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. For example, a 4000×3000 picture
        // gives 4000, then 2000, then 1000 at sample size 4, so the bitmap is about 1000×750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        // With this hint, the reader spends more time searching the image, which suits a still
        // picture better than a live preview.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
