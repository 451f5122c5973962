package unnamed

import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezplayer.common.GlobalHolder
import com.videogo.pre.http.api.ISApi
import com.videogo.pre.http.core.RetrofitFactory

/**
 * Turns a camera that has a pan and tilt head: its button shows a pad over the video whose keys
 * send the camera a continuous move (pan, tilt) through the cloud, and Stop ends it.
 */
open class PtzComponent(fragment: LivePlayFragment) : LiveButtonComponent(fragment, R.id.live_ptz_btn) {

    protected var pad: LinearLayout? = null

    /** The last move the camera was sent: pan and tilt speeds, 0 0 when stopped. */
    var lastMove: IntArray? = null
        private set

    override fun isVisibleFor(state: ChannelConfig?) = state?.device?.deviceSupport?.supportPtz == 1

    override fun buttonText() = R.string.live_ptz

    override fun isButtonSelected() = pad != null

    override fun onClick(state: ChannelConfig?) {
        if (pad != null) {
            hidePad()
            return
        }
        val layout = fragment.componentManager?.componentLayout ?: return
        pad = LinearLayout(context).also { row ->
            MOVES.forEach { (text, move) ->
                row.addView(Button(context).also {
                    it.setText(text)
                    it.setOnClickListener { move(move[0], move[1]) }
                })
            }
            layout.addView(row, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
    }

    private fun hidePad() {
        pad?.let { fragment.componentManager?.componentLayout?.removeView(it) }
        pad = null
    }

    /** Sends the move to the camera; a failure shows a toast. */
    fun move(pan: Int, tilt: Int) {
        val config = state ?: return
        val command = "PUT /ISAPI/PTZCtrl/channels/${config.channelNo}/continuous\r\n" +
            "<PTZData><pan>$pan</pan><tilt>$tilt</tilt></PTZData>"
        lastMove = intArrayOf(pan, tilt)
        GlobalHolder.remoteExecutor.execute {
            val done = try {
                RetrofitFactory.getSecondaryRetrofit().create(ISApi::class.java)
                    .isapi(config.deviceSerial, config.channelNo, PTZ_API_KEY, command).execute() != null
            } catch (e: Exception) {
                false
            }
            if (!done) {
                fragment.activity?.runOnUiThread { fragment.showToast(R.string.live_ptz_fail) }
            }
        }
    }

    override fun onHide(state: ChannelConfig?) {
        hidePad()
        super.onHide(state)
    }

    companion object {
        private const val PTZ_API_KEY = "PTZCtrl"
        private const val SPEED = 60
        private val MOVES = listOf(
            R.string.live_ptz_up to intArrayOf(0, SPEED),
            R.string.live_ptz_down to intArrayOf(0, -SPEED),
            R.string.live_ptz_left to intArrayOf(-SPEED, 0),
            R.string.live_ptz_right to intArrayOf(SPEED, 0),
            R.string.live_ptz_stop to intArrayOf(0, 0))
    }
}
