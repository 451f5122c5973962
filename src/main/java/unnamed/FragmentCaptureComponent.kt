package unnamed

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/** On the door station's live page: captures the door station's camera, from its operate bar. */
class FragmentCaptureComponent(fragment: EntranceLivePlayFragment) : LiveCaptureComponent(fragment)
