/*
 * Album screen that opens the system picker for JPEG images as soon as it is created. When a
 * result comes back, it decodes the chosen image and passes it to uploadBitmap; when no image data
 * is returned, it reports captureComplete(2).
 */
package com.hikvision.hikconnect.entrance.capture

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.reactnative.DoorGuardReactService

class EntranceAlbumActivity : BaseEntranceCaptureActivity() {
    private val pickRequestCode = 1

    override fun onCreate(objBundle: Bundle?) {
        super.onCreate(objBundle)
        val intent = Intent("android.intent.action.PICK", null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg")
        startActivityForResult(intent, pickRequestCode)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick usually returns no intent or no data URI, which leads to the code-2
        // report.
        if (intent == null || intent.data == null) {
            ARouter.getInstance().navigation(DoorGuardReactService::class.java).captureComplete(2)
            return
        }
        // use closes the input stream once it has been decoded.
        uploadBitmap(contentResolver.openInputStream(intent.data)?.use { BitmapFactory.decodeStream(it) }!!)
    }
}
