package unnamed

import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/** On the door station's live page: plays the door station's camera. */
class FragmentPlayerComponent(fragment: EntranceLivePlayFragment) : PlayerComponent(fragment)
