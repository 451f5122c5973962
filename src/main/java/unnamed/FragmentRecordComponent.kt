package unnamed

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/** On the door station's live page: records the door station's camera, from its operate bar. */
class FragmentRecordComponent(fragment: EntranceLivePlayFragment) : LiveRecordComponent(fragment)
