package unnamed;

import com.videogo.pre.model.device.TimeZoneData;

import java.util.ArrayList;
import java.util.List;

/**
 * The time zones a device can be set to, by their code at the device: code 1 is GMT-12:00 and
 * each next code an hour later, up to GMT+14:00. The zones of Europe and North America keep
 * summer time.
 */
public class TimeZoneManager {

    private static final TimeZoneManager INSTANCE = new TimeZoneManager();
    private static final int FIRST_OFFSET = -12;
    private static final int LAST_OFFSET = 14;

    private final List<TimeZoneData> timeZones = new ArrayList<>();

    private TimeZoneManager() {
        for (int offset = FIRST_OFFSET; offset <= LAST_OFFSET; offset++) {
            TimeZoneData zone = new TimeZoneData();
            zone.tzCode = offset - FIRST_OFFSET + 1;
            zone.tzValue = String.format("GMT%s%02d:00", offset < 0 ? "-" : "+", Math.abs(offset));
            zone.isEnableSum = (offset >= -8 && offset <= -4) || (offset >= 0 && offset <= 2);
            timeZones.add(zone);
        }
    }

    public static TimeZoneManager getInstance() {
        return INSTANCE;
    }

    public List<TimeZoneData> getTimeZones() {
        return timeZones;
    }

    /** The zone of the code, or null for a code no zone has. */
    public TimeZoneData findTimeZone(int tzCode) {
        for (TimeZoneData zone : timeZones) {
            if (zone.tzCode == tzCode) {
                return zone;
            }
        }
        return null;
    }
}
