package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The layer over the play windows where the page's components put their views. */
class LivePlayComponentLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
