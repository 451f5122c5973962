/*
 * Runs a camera capture screen: a capture tap takes a still picture, onPictureTaken stops the
 * preview, decodes the bytes (mirrored if the front camera is in use), and swaps the capture
 * layout for a result layout showing the picture. The fields useFrontCamera and capturedBitmap
 * carry state between the listeners. Retry clears the picture and reopens the preview. Complete
 * hands the picture to uploadBitmap. Cancel reports to the door-guard React Native service and
 * closes the screen.
 */
package com.hikvision.hikconnect.entrance.capture

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.reactnative.DoorGuardReactService
import pub.devrel.easypermissions.EasyPermissions
import unnamed.PermissionCallback
import unnamed.R

open class EntranceCaptureActivity : BaseEntranceCaptureActivity() {

    private val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Starts true, so pictures are mirrored until convert_tv flips it; openCamera also reads it to
     * choose which camera to open.
     */
    private var useFrontCamera = true
    /**
     * Holds the decoded picture from onPictureTaken until complete is tapped; retry resets it to
     * null.
     */
    private var capturedBitmap: Bitmap? = null

    private val pictureCallback = object : Camera.PictureCallback {
        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
            val cameraPreview = findViewById<CameraPreview>(R.id.camera_preview)
            // The preview stays frozen on the result until retry calls reopenCamera.
            cameraPreview.camera?.stopPreview()
            // With null data only the preview stop takes effect, so the capture layout stays
            // visible.
            data?.let {
                findViewById<LinearLayout>(R.id.capture_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.capture_success_layout).visibility = View.VISIBLE
                capturedBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                if (useFrontCamera) {
                    // Mirror the picture taken by the front camera
                    capturedBitmap?.run {
                        // Flipping y and then rotating 180 degrees maps a point (x, y) to (x, -y)
                        // and then to (-x, y), so the net effect is a horizontal mirror.
                        val matrix = Matrix().apply {
                            postScale(1F, -1F)
                            postRotate(180F)
                        }
                        // createBitmap returns a new bitmap of the same width and height, which
                        // replaces the unmirrored one in the field.
                        capturedBitmap =
                                Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
                    }
                }
                findViewById<ImageView>(R.id.capture_success_iv).setImageBitmap(capturedBitmap)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.entrance_capture_activity)
        findViewById<TextView>(R.id.capture_tv).setOnClickListener {
            // If the preview holds no camera, the safe call makes the tap do nothing.
            findViewById<CameraPreview>(R.id.camera_preview).camera?.takePicture(null, null, pictureCallback)
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            ARouter.getInstance().navigation(DoorGuardReactService::class.java).captureComplete(2)
            finish()
        }
        findViewById<TextView>(R.id.convert_tv).setOnClickListener {
            // Switch between front and back camera
            useFrontCamera = !useFrontCamera
            val cameraPreview = findViewById<CameraPreview>(R.id.camera_preview)
            // The current camera is released and cleared before the other one is opened, so only
            // one camera is held at a time.
            cameraPreview.camera?.release()
            cameraPreview.camera = null
            cameraPreview.openCamera(useFrontCamera)
        }
        findViewById<TextView>(R.id.retry_capture_tv).setOnClickListener {
            findViewById<LinearLayout>(R.id.capture_success_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.capture_layout).visibility = View.VISIBLE
            capturedBitmap = null
            findViewById<CameraPreview>(R.id.camera_preview).reopenCamera()
        }
        findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            // Hands the picture shown in capture_success_iv to the base class upload.
            uploadBitmap(capturedBitmap!!)
        }

        // When the camera permission is missing, the preview is reopened only after the user
        // grants it, and cancelling the request closes the screen.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            checkAndRequestPermission(object : PermissionCallback {
                override fun onPermissionGranted() {
                    findViewById<CameraPreview>(R.id.camera_preview).reopenCamera()
                }

                override fun onPermissionDenied() {

                }

                override fun onPermissionCancelled() {
                    finish()
                }
            }, Manifest.permission.CAMERA)
        }
    }
}
