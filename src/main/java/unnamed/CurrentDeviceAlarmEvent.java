package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;

/** Posted when a push is an alarm of the device whose screen is open. */
public class CurrentDeviceAlarmEvent {

    public final AlarmLogInfoEx alarmLogInfo;

    public CurrentDeviceAlarmEvent(AlarmLogInfoEx alarmLogInfo) {
        this.alarmLogInfo = alarmLogInfo;
    }
}
