/*
 * Shows alarm pictures in a message image list. For an alarm with related alarms, it downloads the
 * main picture and the first related picture in parallel through the image loader, then combines
 * them into one bitmap. Each download's listener records its outcome in shared state holders (0
 * loading, 1 loaded, 2 failed) and in a two-slot bitmap array, then calls showLoadResult.
 * showLoadResult does nothing until both holders are non-zero, so whichever callback arrives
 * second draws the result. Depending on the alarm type, the related picture becomes a corner
 * thumbnail or a face crop with a face box and similarity label, and failures get an encrypted or
 * failed icon.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.message.detail.MessageImageActivity
import com.videogo.alarm.AlarmLogInfo
import com.videogo.alarm.AlarmLogInfoEx
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.videogo.universalimageloader.core.download.DecryptFileInfo
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 *
 * MessageImagePresenter
 *
 */
class MessageImagePresenter(private val view: MessageImageView) {

    /**
     * Shared loader singleton; every request from this presenter goes through it with the memory
     * and disk caching set in loadImage.
     */
    private val imageLoader: ImageLoader = ImageLoader.getInstance()!!

    /**
     * 加载告警图片
     * @param info  告警数据
     * @param viewHolder 对应视图
     * @param alarmType 告警类型
     */
    fun loadAlarmImages(viewHolder: MessageImageActivity.ImageAdapter.ViewHolder,
                        info: AlarmLogInfoEx,
                        alarmType: String?) {
        // Only the first related alarm is used and any further entries are ignored; with none, the
        // alarm goes to the view's showAlarm and no compositing happens.
        val imageInfos = info.relationAlarms
        //判断是否存在关联告警
        if (imageInfos == null || imageInfos.size <= 0) {
            view.showAlarm(info, viewHolder)
            return
        } else {
            //显示加载进度
            viewHolder.progressBar.visibility = View.VISIBLE

            //主图片是否加载结束
            val mainState = Ref.IntRef().apply { element = 0 }
            //关联图片是否加载结束
            val relativeState = Ref.IntRef().apply { element = 0 }
            //清空bitmap
            val bitmaps = arrayOfNulls<Bitmap>(2)

            // Both listeners below capture mainState, relativeState and bitmaps, so each sees the
            // other's outcome; these objects are new on every call and belong to this one pair of
            // loads.
            val tag = TAG
            val deviceSerial = info.deviceSerial
            val mainUrl = info.alarmPicUrl
            val relationUrl = imageInfos[0].alarmPicUrl
            Logger.debug(tag, "$deviceSerial start loadSpecialImage main url : $mainUrl  relationUrl : $relationUrl")

            //加载主图片
            loadAlarmPicture(info, object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {

                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    Logger.debug(TAG, "${info.deviceSerial} loadSpecialImage main fail }")
                    // Marking failure as 2 instead of leaving 0 lets showLoadResult proceed once
                    // the related load also settles, and with the main picture failed it takes the
                    // failure branch.
                    mainState.element = 2
                    showLoadResult(mainState.element, relativeState.element, bitmaps, info, viewHolder, viewHolder.imageView, failReason,alarmType)
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    Logger.debug(TAG, "${info.deviceSerial} loadSpecialImage main complete }")
                    mainState.element = 1
                    // Slot 0 always holds the main picture and slot 1 the related one;
                    // showLoadResult reads them by these positions.
                    bitmaps[0] = loadedImage
                    showLoadResult(mainState.element, relativeState.element, bitmaps, info, viewHolder, viewHolder.imageView, null,alarmType)
                }

                override fun onLoadingCancelled(s: String?, view: View?) {
                    // Cancellation leaves the state at 0, so showLoadResult never renders for this
                    // pair; only the spinner is hidden.
                    viewHolder.progressBar.visibility = View.GONE
                }
            })

            //加载原图的图片
            loadAlarmPicture(imageInfos[0], object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    Logger.debug(TAG, "${info.deviceSerial} loadSpecialImage relative fail }")
                    // A failed related picture does not block display: with the main picture
                    // loaded, showLoadResult composes from the main bitmap alone and this
                    // failReason is not shown.
                    relativeState.element = 2
                    showLoadResult(mainState.element, relativeState.element, bitmaps, info, viewHolder, viewHolder.imageView, failReason,alarmType)
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    Logger.debug(TAG, "${info.deviceSerial} loadSpecialImage relative complete }")
                    relativeState.element = 1
                    bitmaps[1] = loadedImage
                    showLoadResult(mainState.element, relativeState.element, bitmaps, info, viewHolder, viewHolder.imageView, null,alarmType)
                }

                override fun onLoadingCancelled(s: String?, view: View?) {
                    viewHolder.progressBar.visibility = View.GONE
                }
            })
        }
    }

    /**
     * 显示加载结果
     * @param currentState     主图片状态
     * @param relativeState 关联图片状态
     */
    fun showLoadResult(
        currentState: Int, relativeState: Int, bitmaps: Array<Bitmap?>,
        info: AlarmLogInfo, holder: MessageImageActivity.ImageAdapter.ViewHolder,
        message: ImageView, failReason: FailReason?, alarmType: String?
    ) {
        // Returns until both loads have reported. Example: main completes first, giving (1, 0),
        // and returns here; when the related load then fails, giving (1, 2), the main branch runs
        // and shows the main picture alone.
        if (currentState == 0 || relativeState == 0) {
            //正在加载
        } else if (currentState == 1) {
            //主图片加载成功，进行图片合成
            var finalBitmap: Bitmap? = null
            // Alarm types not listed below, and a customerInfo with too few fields, leave
            // finalBitmap null, which clears the ImageView further down.
            val mainBitmap: Bitmap?
            when (alarmType) {
                "1008" -> {
                    mainBitmap = bitmaps[0]
                    val sourceBitmap = bitmaps[1]
                    if (mainBitmap == null) {
                        //为空，加载默认图标
                        finalBitmap = BitmapFactory.decodeResource(view.context.resources, ResourceIds.drawable.mesage_details_callhelp)
                    } else {
                        if (sourceBitmap != null) {
                            //有原图，进行绘画
                            val scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (mainBitmap.width * 0.3).toInt(), (mainBitmap.height * 0.21).toInt(), true)
                            // Drawing goes into a new bitmap with the main picture's size and
                            // config, so the loaded bitmaps themselves are only read.
                            finalBitmap = Bitmap.createBitmap(mainBitmap.width, mainBitmap.height, mainBitmap.config)
                            val canvas = Canvas(finalBitmap!!)
                            canvas.drawBitmap(mainBitmap, Matrix(), null)
                            canvas.drawBitmap(scaledBitmap, (mainBitmap.width - scaledBitmap.width).toFloat(), 0f, null)
                        } else {
                            //没有原图，直接用主图
                            finalBitmap = mainBitmap
                        }
                    }
                }
                "10", "1010" -> {
                    //customerInfo 以 | 分隔，含相似度及人脸框位置、尺寸（千分比）
                    val parts = info.customerInfo.split("|")
                    // Fields 3 and 4 are the box's left and top, field 5 its height and field 6
                    // its width. Field 2 divided by 10 and rounded gives the percentage shown, so
                    // 875 becomes 88. A field that is not a number makes toFloat throw.
                    if (parts.size >= 7) {
                        mainBitmap = bitmaps[0]
                        val faceBitmap = bitmaps[1]
                        val heightRatio = parts[5].toFloat() / 1000.0f
                        val widthRatio = parts[6].toFloat() / 1000.0f
                        val leftRatio = parts[3].toFloat() / 1000.0f
                        val topRatio = parts[4].toFloat() / 1000.0f
                        val similarity = (parts[2].toFloat() / 10.0f).roundToInt()
                        if (mainBitmap == null) {
                            //为空，加载默认图标
                            finalBitmap = BitmapFactory.decodeResource(view.context.resources, ResourceIds.drawable.mesage_details_callhelp)
                        } else if (faceBitmap != null) {
                            //有人脸图，进行绘画
                            val rectWidth = mainBitmap.width * widthRatio
                            val rectHeight = mainBitmap.height * heightRatio
                            val left = mainBitmap.width * leftRatio
                            val top = mainBitmap.height * topRatio
                            finalBitmap = Bitmap.createBitmap(mainBitmap.width, mainBitmap.height, mainBitmap.config)
                            val canvas = Canvas(finalBitmap!!)
                            canvas.drawBitmap(mainBitmap, Matrix(), null)
                            // Both sides of the face crop come from the main width: 24% of it wide
                            // and 1.2 times that tall, so a 1000-wide picture gives a 240x288
                            // crop.
                            val faceScaleBitmap = Bitmap.createScaledBitmap(faceBitmap, (mainBitmap.width * 0.24).toInt(), (mainBitmap.width * 0.24 * 1.2).toInt(), true)
                            val halfRectWidth = rectWidth / 2.0f
                            //人脸框在左半边时人脸图画在右上角，否则画在左上角
                            if (left + halfRectWidth < mainBitmap.width / 2) {
                                canvas.drawBitmap(faceScaleBitmap, (mainBitmap.width - faceScaleBitmap.width).toFloat(), 0.0f, null)
                            } else {
                                canvas.drawBitmap(faceScaleBitmap, 0.0f, 0.0f, null)
                            }

                            //人脸框，靠近边缘时向内偏移
                            val rectPaint = Paint()
                            rectPaint.style = Paint.Style.STROKE
                            rectPaint.strokeWidth = 2.0f
                            rectPaint.color = view.context.resources.getColor(ResourceIds.color.c3)
                            // Edges within 1 pixel of the bitmap border move 2 pixels inward so
                            // the 2-pixel stroke is not cut off; left 0 becomes 2, and a right
                            // edge at 1000 on a 1000-wide picture becomes 998.
                            val rectLeft = if (left <= 1.0f) left + 2.0f else left
                            val rectTop = if (top <= 1.0f) top + 2.0f else top
                            var rectRight = rectWidth + left
                            if (rectRight >= mainBitmap.width - 1.0f) {
                                rectRight -= 2.0f
                            }
                            var rectBottom = rectHeight + top
                            if (rectBottom >= mainBitmap.height - 1.0f) {
                                rectBottom -= 2.0f
                            }
                            canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, rectPaint)

                            //四个角加粗
                            val cornerPaint = Paint()
                            cornerPaint.strokeWidth = 4.0f
                            cornerPaint.color = view.context.resources.getColor(ResourceIds.color.c3)
                            // Each corner gets two 4-pixel-wide strokes that start 1 pixel inside
                            // the box lines and reach 16 pixels from the corner along each side,
                            // drawn over the thin outline.
                            val innerLeft = rectLeft + 1.0f
                            val innerTop = rectTop + 1.0f
                            val leftCornerEnd = rectLeft + 16.0f
                            canvas.drawLine(innerLeft, innerTop, leftCornerEnd, innerTop, cornerPaint)
                            val topCornerEnd = rectTop + 16.0f
                            canvas.drawLine(innerLeft, innerTop, innerLeft, topCornerEnd, cornerPaint)
                            val innerBottom = rectBottom - 1.0f
                            val bottomCornerEnd = rectBottom - 16.0f
                            canvas.drawLine(innerLeft, innerBottom, innerLeft, bottomCornerEnd, cornerPaint)
                            canvas.drawLine(innerLeft, innerBottom, leftCornerEnd, innerBottom, cornerPaint)
                            var textScale = 1.0f
                            val innerRight = rectRight - 1.0f
                            val rightCornerEnd = rectRight - 16.0f
                            val rightTop = rectTop + 1.0f
                            canvas.drawLine(innerRight, rightTop, rightCornerEnd, innerTop, cornerPaint)
                            canvas.drawLine(innerRight, rightTop, innerRight, topCornerEnd, cornerPaint)
                            canvas.drawLine(innerRight, innerBottom, innerRight, bottomCornerEnd, cornerPaint)
                            canvas.drawLine(innerRight, innerBottom, rightCornerEnd, innerBottom, cornerPaint)

                            //相似度标签，宽度不超过人脸框的一半
                            val labelPaint = Paint()
                            labelPaint.color = view.context.resources.getColor(ResourceIds.color.face_image_red)
                            var labelWidth = 100
                            // The label is 100 pixels wide unless half the box width is smaller,
                            // and then width and text size shrink together. Example: an 80-wide
                            // box gives half 40, a 40x24 label and text size 15.2, instead of
                            // 100x60 and 38.
                            if (halfRectWidth < 100.0f) {
                                labelWidth = halfRectWidth.toInt()
                                textScale = labelWidth / 100.0f
                            }
                            // The division by 5 is integer division done before multiplying, so
                            // the height is rounded down to a multiple of 3; a width of 47 gives
                            // 27.
                            val labelHeight = labelWidth / 5 * 3
                            val labelLeft = 3.0f + left
                            val labelTop = top + 3.0f
                            canvas.drawRect(labelLeft, labelTop, labelLeft + labelWidth, labelTop + labelHeight, labelPaint)
                            val textPaint = Paint()
                            textPaint.textSize = textScale * 38.0f
                            textPaint.color = view.context.resources.getColor(ResourceIds.color.white)
                            val text = "$similarity%"
                            val textBounds = Rect()
                            textPaint.getTextBounds(text, 0, text.length, textBounds)
                            val textHeight = textBounds.height()
                            val textWidth = textBounds.width()
                            // Centres the text in the label using its measured bounds; the halves
                            // are integer divisions, and the baseline sits half the text height
                            // below the label's middle.
                            canvas.drawText(text, labelLeft + (labelWidth / 2 - textWidth / 2), labelTop + (labelHeight / 2 + textHeight / 2), textPaint)
                        } else {
                            //没有人脸图，直接用主图
                            finalBitmap = mainBitmap
                        }
                    }
                }
                else -> {
                    finalBitmap = null
                }
            }

            // The ImageView and the view callback both receive the result, including null.
            message.setImageBitmap(finalBitmap)
            view.showBitmap(finalBitmap, info, holder, message)
        } else {
            //解密失败显示加密保护标记: the decrypting downloader gives no stream for a key that does
            // not match, which the loader reports as a decoding error.
            if (failReason != null && failReason.type === FailReason.FailType.DECODING_ERROR) {
                message.setImageResource(ResourceIds.drawable.message_detail_encrypted)
            } else {
                message.setImageResource(ResourceIds.drawable.message_detail_load_failed)
            }
            // failReason comes from whichever load finished last. When the main picture fails
            // before the related one succeeds, it is null here, so the failed icon is shown and
            // the view gets null.
            view.showFailure(failReason, message, info, holder)
        }
    }

    /**
     * 正式加载告警图片
     * @param info     告警数据
     */
    private fun loadAlarmPicture(info: AlarmLogInfoEx, listener: ImageLoadingListener) {
        // Used for both the main alarm and its related alarm, so each download uses that record's
        // own encryption flag, serial and checksum.
        val url = info.alarmPicUrl
        loadImage(info, url, listener)
    }

    /**
     * ImageLoader加载图片
     */
    fun loadImage(info: AlarmLogInfoEx, url: String?, listener: ImageLoadingListener) {
        // Images are cached in memory and on disk. Decryption is requested only for encrypted
        // alarms: the device serial and checksum are passed to the downloader for it.
        val options = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(ResourceIds.drawable.message_detail_load_failed)
            .showImageOnFail(ResourceIds.drawable.message_detail_load_failed)
            .extraForDownloader(if (info.isEncrypted) DecryptFileInfo(info.deviceSerial, info.checksum) else null)
            .build()
        // Returns at once; the outcome arrives only through the listener callbacks.
        imageLoader.loadImage(url, options, listener)
    }

    /**
     * NVR主图监听器
     */
    class NvrMainImageListener(
        private val presenter: MessageImagePresenter,
        private val alarmInfoEx: AlarmLogInfoEx,
        private val mainState: Ref.IntRef,
        private val relativeState: Ref.IntRef,
        private val bitmaps: Array<Bitmap?>,
        private val holder: MessageImageActivity.ImageAdapter.ViewHolder,
        private val alarmType: String?
    ) :
        ImageLoadingListener {

        override fun onLoadingStarted(imageUri: String?, view: View?) {

        }

        /**
         * Same bookkeeping as the anonymous main listener in loadAlarmImages: writes mainState and
         * slot 0. The related listener must get the same refs and array so that showLoadResult
         * sees both outcomes.
         */
        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
            Logger.debug(
                TAG, alarmInfoEx.deviceSerial + " NVR main fail }"
            )
            mainState.element = 2
            presenter.showLoadResult(
                mainState.element, relativeState.element, bitmaps,
                alarmInfoEx, holder, holder.imageView, failReason,alarmType
            )
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
            Logger.debug(
                TAG, alarmInfoEx.deviceSerial + " NVR main complete }"
            )
            mainState.element = 1
            bitmaps[0] = loadedImage
            presenter.showLoadResult(
                mainState.element, relativeState.element, bitmaps,
                alarmInfoEx, holder, holder.imageView, null,alarmType
            )
        }

        override fun onLoadingCancelled(imageUri: String?, view: View?) {
            holder.progressBar.visibility = View.GONE
        }
    }

    /**
     * NVR关联图片监听器
     */
    class NvrRelativeImageListener(
        private val presenter: MessageImagePresenter,
        private val alarmInfoEx: AlarmLogInfoEx,
        private val relativeState: Ref.IntRef,
        private val mainState: Ref.IntRef,
        private val bitmaps: Array<Bitmap?>,
        private val holder: MessageImageActivity.ImageAdapter.ViewHolder,
        private val alarmType: String?
    ) :
        ImageLoadingListener {

        override fun onLoadingStarted(imageUri: String?, view: View?) {

        }

        /**
         * Mirrors NvrMainImageListener for the related picture and writes slot 1. Its constructor
         * takes relativeState before mainState, the reverse of the main listener, so callers must
         * swap those arguments when building the pair.
         */
        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
            Logger.debug(
                TAG,
                alarmInfoEx.deviceSerial + " NVR relative fail }"
            )
            relativeState.element = 2
            presenter.showLoadResult(
                mainState.element, relativeState.element, bitmaps,
                alarmInfoEx, holder, holder.imageView, failReason,alarmType
            )
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
            Logger.debug(
                TAG,
                alarmInfoEx.deviceSerial + " NVR relative complete }"
            )
            relativeState.element = 1
            bitmaps[1] = loadedImage
            presenter.showLoadResult(
                mainState.element, relativeState.element, bitmaps,
                alarmInfoEx, holder, holder.imageView, null,alarmType
            )
        }

        override fun onLoadingCancelled(imageUri: String?, view: View?) {
            holder.progressBar.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Log tag shared by the presenter and both nested listeners.
         */
        private val TAG = "MessageImagePresenter"
    }
}
