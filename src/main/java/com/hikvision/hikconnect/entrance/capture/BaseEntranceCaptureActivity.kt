/*
 * Base activity for the entrance capture screens that reads connection and request values from the
 * launching intent, then turns a bitmap picked by a subclass into JPEG bytes and sends them with
 * CaptureUploader.upload. uploadBitmap shrinks the image in steps: a JPEG encode, a sampled
 * decode, scaleDownToLimit, then toJpegBytes. The outcome goes to
 * DoorGuardReactService.captureComplete, after which the waiting dialog closes and the activity
 * finishes. onCreate must run before uploadBitmap, because the fields start empty.
 */
package com.hikvision.hikconnect.entrance.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.reactnative.DoorGuardReactService
import com.videogo.util.Utils
import io.reactivex.observers.DefaultObserver
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import unnamed.CaptureUploader

open class BaseEntranceCaptureActivity : BaseActivity() {
    /**
     * Each of these fields is set once in onCreate and passed unchanged to CaptureUploader.upload;
     * the port falls back to 80 when the extra is absent.
     */
    private var ip = ""
    private var port = 80
    private var userName = ""
    private var password = ""
    private var body = ""
    private var url = ""

    public override fun onCreate(objBundle: Bundle?) {
        super.onCreate(objBundle)
        ip = intent.getStringExtra("com.videogo.EXTRA_HTTP_IP")
        port = intent.getIntExtra("com.videogo.EXTRA_HTTP_PORT", 80)
        userName = intent.getStringExtra("com.videogo.EXTRA_USER_NAME")
        password = intent.getStringExtra("com.videogo.EXTRA_PASSWORD")
        body = intent.getStringExtra("com.videogo.EXTRA_BODY")
        url = intent.getStringExtra("com.videogo.EXTRA_URL")
    }

    /** The screens save nothing; the camera screen asks for its own permission, which a storage request would cancel. */
    override fun isNeedRequestPermission(): Boolean = false

    // Lowers the JPEG quality step by step until the encoded image is at most 100 KB or quality 0 has been used.
    private fun scaleDownToLimit(bitmap: Bitmap): Bitmap {
        // When the first full-quality encode is already 100 KB or less, the loop is skipped and
        // that encoding is decoded as it is.
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        var i = 90
        // Integer division means the loop stops once the size is below 101 KB, or after quality 0:
        // 150 KB at 100 is re-encoded at 90, then 80, and so on.
        while (byteArrayOutputStream.toByteArray().size / 1024 > 100 && i >= 0) {
            byteArrayOutputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream)
            i -= 10
        }
        // Decoding the final encoding keeps the pixel size but carries the artifacts of the last
        // quality used, from 90 down to 0, with at most ten re-encodes.
        return BitmapFactory.decodeStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null)!!
    }

    /**
     * Encodes at quality 100, and these bytes are what gets sent.
     */
    private fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the data
        // afterwards.
        try {
            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Subclasses call this with the image to send; the stored fields come from onCreate.
     */
    protected fun uploadBitmap(bitmap: Bitmap) {
        // The dialog stays up until onNext or onError dismisses it.
        showWaitingDialog()
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        // Integer kilobytes, so only an encoding of 201 KB or more is redone once at quality 80.
        if (byteArrayOutputStream.toByteArray().size / 1024 > 200) {
            byteArrayOutputStream.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
        }
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; it is
        // switched off again so the decode below returns a bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options)
        options.inJustDecodeBounds = false
        val width = options.outWidth
        val height = options.outHeight
        // Sample the longer side down to about 512 px.
        var sampleSize = 1
        // Example: 2000x1500 gives 2000/512 = 3.9, truncated to 3, and the decoder rounds down to
        // a power of two, so 2 gives 1000x750. A square image matches neither branch and keeps 1.
        if (width > height) {
            if (width.toFloat() > 512.0f) {
                sampleSize = (options.outWidth.toFloat() / 512.0f).toInt()
            }
        } else if (width < height && height.toFloat() > 512.0f) {
            sampleSize = (options.outHeight.toFloat() / 512.0f).toInt()
        }
        if (sampleSize <= 0) {
            sampleSize = 1
        }
        options.inSampleSize = sampleSize
        val jpegBytes = toJpegBytes(scaleDownToLimit(BitmapFactory.decodeStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options)!!))
        // The arguments go in this order, with the fixed "UPLOAD" value before the bytes.
        CaptureUploader.upload(ip, port, url, userName, password, body, "UPLOAD", jpegBytes).compose(Utils.applySchedulers()).subscribe(object : DefaultObserver<Any>() {
            override fun onNext(value: Any) {
                // The code is 0 here, 1 in onError, and EntranceAlbumActivity sends 2 when nothing
                // was picked.
                ARouter.getInstance().navigation(DoorGuardReactService::class.java).captureComplete(0)
                this@BaseEntranceCaptureActivity.dismissWaitingDialog()
                this@BaseEntranceCaptureActivity.finish()
            }

            override fun onError(e: Throwable) {
                ARouter.getInstance().navigation(DoorGuardReactService::class.java).captureComplete(1)
                this@BaseEntranceCaptureActivity.dismissWaitingDialog()
                this@BaseEntranceCaptureActivity.finish()
            }

            override fun onComplete() {}
        })
    }
}
