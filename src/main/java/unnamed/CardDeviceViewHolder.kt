/*
 * Holds the views of one device row, each looked up by id from the inflated item view;
 * CardDeviceBinder uses extStatusText as the arm/disarm button. Five fields are set in their
 * declarations and five in the init block. Kotlin runs both in declaration order, so every field
 * is assigned before the constructor returns.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.videogo.widget.SwipeDragLayout

class CardDeviceViewHolder constructor(view: View) : CardBaseViewHolder(view) {
     var settingIcon: ImageView =view.findViewById(R.id.setting_iv)
     var shareIcon: ImageView=view.findViewById(R.id.share_iv)
     var extStatusText: TextView=view.findViewById(R.id.ext_status_tv)
     var undisturbedIcon: ImageView
     var redDotIcon: ImageView=view.findViewById(R.id.red_dot_iv)
     var cameraProgress: ProgressBar=view.findViewById(R.id.get_camera_pb)
     var statusProgress: ProgressBar
     var statusIcon: ImageView
     var swipeClickLayout: LinearLayout
     var swipeDragLayout: SwipeDragLayout

    init {
        statusIcon = view.findViewById(R.id.status_iv)
        statusProgress = view.findViewById(R.id.get_status_pb)
        undisturbedIcon = view.findViewById(R.id.undisturbed_iv)
        swipeClickLayout = view.findViewById(R.id.swipe_click_layout)
        swipeDragLayout = view.findViewById(R.id.swipe_camera_list_item)
    }
}
