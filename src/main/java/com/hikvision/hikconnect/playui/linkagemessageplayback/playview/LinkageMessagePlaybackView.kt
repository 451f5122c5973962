/*
 * A play view for linkage-message playback that sizes its video area by display mode. In full
 * screen, the inner layout is fixed at 83% of the screen width with a 16:9 height and is centered
 * without margins. Otherwise the view gets a white background, and onMeasure and
 * onOrientationChanged switch between a portrait 16:9 layout with dip margins and a landscape
 * layout that matches its parent. Detaching turns audio back on and resets playback.
 */
package com.hikvision.hikconnect.playui.linkagemessageplayback.playview

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.videogo.util.Utils

class LinkageMessagePlaybackView(
  context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : PlayView(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null, 0)

  override val playIconResId get() = playIconResId2

  private var playIconResId2 = 0

  init {
    if (config.isFullScreen) {
      // Example: a 1080-pixel-wide screen gives a width of 896 (1080 * 0.83 = 896.4, truncated)
      // and a height of 896 * 9 / 16 = 504.
      playViewLayout!!.layoutParams.width =
        (context.resources.displayMetrics.widthPixels * 0.83f).toInt()
      playViewLayout!!.layoutParams.height = playViewLayout!!.layoutParams.width*9/16
    } else {
      setBackgroundColor(Color.WHITE)
    }
  }

  override fun onDetach() {
    super.onDetach()
    playController?.setAudioEnabled(true)
    onPlayReset()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    if (!config.isFullScreen) {
      val dstPlayViewHeight: Int
      dstPlayViewHeight = if (isLandscape) {
        ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        // In portrait the height follows the measured width at 16:9, so a width of 720 gives 405.
        playView!!.measuredWidth * 9 / 16
      }

      val dstLoadingViewHeight: Int
      dstLoadingViewHeight = if (isLandscape) {
        ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        ViewGroup.LayoutParams.WRAP_CONTENT
      }

      val dstHeight = if (isLandscape) {
        ViewGroup.LayoutParams.MATCH_PARENT
      } else {
        ViewGroup.LayoutParams.WRAP_CONTENT
      }

      // The first measure pass used the old heights, so a second pass is needed only when a target
      // differs. Once the params match, later passes skip it.
      if (playView!!.layoutParams.height != dstPlayViewHeight || playViewLayout!!.layoutParams.height != dstLoadingViewHeight || layoutParams.height != dstHeight) {
        playView!!.layoutParams.height = dstPlayViewHeight
        playViewLayout!!.layoutParams.height = dstLoadingViewHeight
        layoutParams.height = dstHeight
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      }
    }


  }

  override fun onOrientationChanged(orientation: Int) {
    super.onOrientationChanged(orientation)
    // The cast assumes the play layout sits inside a FrameLayout; any other parent's params would
    // throw ClassCastException.
    val layoutParams = playViewLayout!!.layoutParams as FrameLayout.LayoutParams
    if (config.isFullScreen) {
      layoutParams.gravity = Gravity.CENTER
      layoutParams.leftMargin = 0
      layoutParams.topMargin = 0
      layoutParams.rightMargin = 0
      layoutParams.bottomMargin = 0
    } else {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        layoutParams.leftMargin = 0
        layoutParams.topMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
      } else {
        // Portrait margins are 15 dp on each side, 46 dp on top and 23 dp below, converted to
        // pixels.
        layoutParams.leftMargin = Utils.dip2px(context, 15.0f)
        layoutParams.topMargin = Utils.dip2px(context, 46.0f)
        layoutParams.rightMargin = Utils.dip2px(context, 15.0f)
        layoutParams.bottomMargin = Utils.dip2px(context, 23.0f)
      }
    }

  }


}
