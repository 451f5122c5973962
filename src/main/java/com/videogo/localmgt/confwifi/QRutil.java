/*
 * Turns text into a 400 by 400 black and white bitmap with ZXing's QR writer, copying the module
 * matrix into pixels one by one.
 */
package com.videogo.localmgt.confwifi;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/** Draws text as a QR code. */
public final class QRutil {

    private static final int SIZE = 400;

    private QRutil() {
    }

    /** The code of the text, black on white; null when it cannot be made. */
    public static Bitmap createQRCode(String text) {
        try {
            // The hint makes the writer encode the text as UTF-8, and the matrix is asked for at
            // SIZE by SIZE, so each matrix cell is one pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Pixels are stored row by row, so pixel (x, y) sits at y * 400 + x; for
                    // example, (3, 2) is at index 803.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
