package unnamed

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/** On the door station's live page: talks with the door station, from its operate bar. */
class FragmentTalkComponent(fragment: EntranceLivePlayFragment) : TalkComponent(fragment)
