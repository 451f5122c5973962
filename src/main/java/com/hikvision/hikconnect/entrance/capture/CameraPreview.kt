/*
 * SurfaceView that shows a live preview from android.hardware.Camera and registers as its own
 * holder callback. It opens the camera when the surface is created or changed and releases it when
 * the surface is destroyed. openCamera picks the front or back camera and chooses picture and
 * preview sizes that match the screen's height-to-width ratio. It then resizes the view to full
 * screen height at the picture ratio and starts the preview. camera is public and is null whenever
 * no surface exists.
 */
package com.hikvision.hikconnect.entrance.capture

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.FrameLayout
import java.io.IOException

class CameraPreview(context: Context, attributeSet: AttributeSet?) : SurfaceView(context, attributeSet), SurfaceHolder.Callback {
    /**
     * Starts as true, so the open triggered by surfaceCreated uses the front camera unless
     * openCamera(false) ran earlier.
     */
    private var frontFacing = true
    /**
     * Replaced by the holder passed to each surface callback, and handed to setPreviewDisplay.
     */
    private var holder = getHolder()
    var camera: Camera? = null
    private var screenHeight = 0
    private var screenWidth = 0

    init {
        holder.addCallback(this)
        // "window" is the value of Context.WINDOW_SERVICE.
        val windowManager = context.getSystemService("window") as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    }

    fun openCamera(isFront: Boolean) {
        frontFacing = isFront
        if (this.frontFacing) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
        } else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
        }
        camera?.setDisplayOrientation(90)
        camera?.setPreviewDisplay(holder)
        val parameters = camera!!.getParameters()
        val supportedPictureSizes = parameters.getSupportedPictureSizes()
        // Portrait screen height over width, compared with camera sizes given as landscape width
        // over height: 1920/1080 = 1.777 matches a 1920x1080 size.
        val f = this.screenHeight.toFloat() / this.screenWidth.toFloat()
        var size = findSizeByRatio(supportedPictureSizes, f)
        if (size == null) {
            size = parameters.getPictureSize()
        }
        // Example: a 1920x1080 size gives 1080/1920 = 0.5625, so on a 1920-pixel-tall screen the
        // view becomes 1080 wide and 1920 tall.
        val ratio = size!!.height.toFloat() / size.width.toFloat()
        parameters.setPictureSize(size.width, size.height)
        layoutParams = FrameLayout.LayoutParams((this.screenHeight.toFloat() * ratio).toInt(), this.screenHeight)
        val supportedPreviewSizes = parameters.getSupportedPreviewSizes()
        // When no preview size matches, the camera's current preview size is kept.
        findSizeByRatio(supportedPreviewSizes, f)?.let { parameters.setPreviewSize(it.width, it.height) }
        parameters.setJpegQuality(100)
        if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture")
        }
        if (frontFacing) {
            // The rotation recorded for JPEG output is 270 for the front camera and 90 for the
            // back one, to suit the portrait display.
            parameters.setRotation(270)
        } else {
            parameters.setRotation(90)
        }
        camera!!.setParameters(parameters)
        camera?.startPreview()
    }

    // Prefers a size matching the screen ratio, then falls back to a 4:3 size.
    private fun findSizeByRatio(list: List<Camera.Size>, f: Float): Camera.Size? {
        // The ratios are compared with exact float equality; 1.3333334f is 4/3 as a float.
        val firstOrNull = list.firstOrNull { (it.width.toFloat() / it.height.toFloat()) - f == 0.0f }
        return firstOrNull ?: list.firstOrNull { (it.width.toFloat() / it.height.toFloat()) == 1.3333334f }
    }

    /**
     * The old instance is released before openCamera assigns a new one with the stored facing.
     */
    fun reopenCamera() {
        camera?.release()
        openCamera(frontFacing)
    }

    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        try {
            // An IOException or RuntimeException from opening is caught and ignored, so the view
            // then shows no preview instead of throwing.
            holder = surfaceHolder
            openCamera(frontFacing)
        } catch (unused: IOException) {
        } catch (unused: RuntimeException) {
        }
    }

    override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (surfaceHolder.surface != null) {
            holder = surfaceHolder
            // The open camera is released before reopening, because Camera.open throws while the
            // same camera is still held.
            camera?.release()
            camera = null
            try {
                openCamera(frontFacing)
            } catch (unused: IOException) {
            } catch (unused: RuntimeException) {
            }
        }
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
