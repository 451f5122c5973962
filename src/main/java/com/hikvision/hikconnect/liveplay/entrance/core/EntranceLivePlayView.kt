package com.hikvision.hikconnect.liveplay.entrance.core

import android.content.Context
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/** The door station's live window. */
class EntranceLivePlayView(context: Context) : LivePlayView(context)
