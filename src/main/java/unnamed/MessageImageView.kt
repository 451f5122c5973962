package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.hikvision.hikconnect.message.detail.MessageImageActivity
import com.nostra13.universalimageloader.core.assist.FailReason
import com.videogo.alarm.AlarmLogInfo
import com.videogo.alarm.AlarmLogInfoEx

/** The alarm picture page as its presenter shows a picture into it. */
interface MessageImageView {
    val context: Context

    /** An alarm with no linked picture, to show as it is. */
    fun showAlarm(info: AlarmLogInfoEx, holder: MessageImageActivity.ImageAdapter.ViewHolder)

    fun showBitmap(bitmap: Bitmap?, info: AlarmLogInfo, holder: MessageImageActivity.ImageAdapter.ViewHolder, image: ImageView)

    fun showFailure(failReason: FailReason?, image: ImageView, info: AlarmLogInfo, holder: MessageImageActivity.ImageAdapter.ViewHolder)
}
