package com.hikvision.hikconnect.playui.base.component.base.playview

import android.widget.FrameLayout
import com.hikvision.hikconnect.playui.base.playview.PlayView

/**
 * A component's overlay on one play window; PlayView stacks overlays by layerLevel, lowest first.
 */
abstract class ComponentPlayView(val playView: PlayView) : FrameLayout(playView.context) {
    open val layerLevel: Int = 0
}
