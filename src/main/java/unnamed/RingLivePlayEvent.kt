package unnamed

/** A door station's call has ended (answered on another phone, or hung up): its ring page closes. */
open class RingLivePlayEvent(val deviceSerial: String?)
