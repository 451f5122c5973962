package unnamed;

import android.text.TextUtils;

import com.videogo.alarm.AlarmLogInfoEx;

import java.util.ArrayList;
import java.util.List;

/** The pushes shown since the app started, so that one pushed twice shows once. */
public final class NotifyQueue {

    private static final NotifyQueue INSTANCE = new NotifyQueue();

    private final List<AlarmLogInfoEx> notifyList = new ArrayList<>();

    public static NotifyQueue getInstance() {
        return INSTANCE;
    }

    public synchronized List<AlarmLogInfoEx> getNotifyList() {
        return notifyList;
    }

    /** True for a push already shown (the same message of the same device, channel and time); else it is kept as shown. */
    public synchronized boolean shouldDiscard(AlarmLogInfoEx alarm) {
        for (AlarmLogInfoEx shown : notifyList) {
            if (shown.getMessageType() == alarm.getMessageType() && shown.getSubType() == alarm.getSubType()
                    && shown.getAlarmType() == alarm.getAlarmType() && shown.getChannelNo() == alarm.getChannelNo()
                    && TextUtils.equals(shown.getDeviceSerial(), alarm.getDeviceSerial())
                    && TextUtils.equals(shown.getAlarmOccurTime(), alarm.getAlarmOccurTime())) {
                return true;
            }
        }
        notifyList.add(alarm);
        return false;
    }
}
