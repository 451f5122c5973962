// Stand-in for the CAS client of the device SDK (com.hik.CASClient.CASClient). Its stand-in device
// holds, on every channel, three ten-minute recordings made from the start of the day the client
// was created (00:00, 00:20, 00:40), and one from a minute before to four minutes after each alarm
// and call the cloud stand-in keeps for the channel; a device with video encryption on in the cloud
// stand-in records under its video password (the key's check). Record searches by time and by
// month answer from them. It hands out the operation code for any device. Nothing goes over the network.
package com.hik.CASClient;

import cloudstub.LivePlayArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class CASClient {

    private static final CASClient INSTANCE = new CASClient();
    private static final int ERROR_PARAMETER = 1;
    private static final String TIME_FORMAT = "yyyyMMdd'T'HHmmss'Z'";
    private static final long MINUTE = 60 * 1000L;
    /** 512 kbit/s, in bytes a second. */
    private static final int BYTES_PER_SECOND = 64 * 1024;

    /** Start and stop of each recording, in milliseconds. */
    private final List<long[]> recordings = new ArrayList<>();
    private volatile int lastError;

    private CASClient() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 3; i++) {
            long start = day.getTimeInMillis() + i * 20 * MINUTE;
            recordings.add(new long[] {start, start + 10 * MINUTE});
        }
    }

    public static CASClient getInstance() {
        return INSTANCE;
    }

    /** Error of the last call; 0 when it succeeded. */
    public int getLastError() {
        return lastError;
    }

    /** Fills one entry (serial and operation code) for each of the first count serials. */
    public boolean getDevOperationCodeEx(ST_SERVER_INFO server, String operationCode, String sessionId,
                                         String[] serials, int count, List<ST_DEV_INFO> devInfos) {
        if (server == null || operationCode == null || operationCode.isEmpty() || serials == null || devInfos == null) {
            lastError = ERROR_PARAMETER;
            return false;
        }
        for (int i = 0; i < Math.min(count, serials.length); i++) {
            ST_DEV_INFO devInfo = new ST_DEV_INFO();
            devInfo.szDevSerial = serials[i];
            devInfo.szOperationCode = operationCode;
            devInfos.add(devInfo);
        }
        lastError = 0;
        return true;
    }

    /**
     * Adds the recordings that overlap the search's time range, at most maxCount of them.
     * Returns 1 when that was the last of them, 0 when more follow, and -1 on an error.
     */
    public int serchRecordFileEx(ST_SERVER_INFO server, String serverUrl, ST_DEV_INFO devInfo, ST_SEARCH_RECORD_INFO search,
                                 int maxCount, List<ST_FINDFILE_V17> files, boolean useProxy) {
        long from = search == null ? -1 : parseTime(search.szStartTime);
        long to = search == null ? -1 : parseTime(search.szStopTime);
        if (server == null || devInfo == null || files == null || from < 0 || to < 0 || maxCount <= 0) {
            lastError = ERROR_PARAMETER;
            return -1;
        }
        lastError = 0;
        int found = 0;
        String keyCheck = LivePlayArea.recordingKeyCheck(devInfo.szDevSerial);
        for (long[] recording : recordings(devInfo.szDevSerial, search.iChannelNo)) {
            if (recording[1] <= from || recording[0] >= to) {
                continue;
            }
            if (found == maxCount) {
                return 0;
            }
            files.add(toFile(search.iChannelNo, recording, keyCheck));
            found++;
        }
        return 1;
    }

    /** Days of the search's month that hold recordings, as "3,17"; empty when none. */
    public String serchRecordByMounth(ST_SERVER_INFO server, String sessionId, ST_DEV_INFO devInfo, ST_SEARCH_RECORD_INFO search,
                                      boolean useCas) {
        if (server == null || devInfo == null || search == null || search.iMonth < 1 || search.iMonth > 12) {
            lastError = ERROR_PARAMETER;
            return null;
        }
        lastError = 0;
        Set<Integer> days = new TreeSet<>();
        Calendar calendar = Calendar.getInstance();
        for (long[] recording : recordings(devInfo.szDevSerial, search.iChannelNo)) {
            calendar.setTimeInMillis(recording[0]);
            if (calendar.get(Calendar.YEAR) == search.iYear && calendar.get(Calendar.MONTH) + 1 == search.iMonth) {
                days.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        StringBuilder result = new StringBuilder();
        for (int day : days) {
            result.append(result.length() == 0 ? "" : ",").append(day);
        }
        return result.toString();
    }

    /** The channel's recordings, oldest first: the day's three and those of its alarms and calls. */
    private List<long[]> recordings(String serial, int channelNo) {
        List<long[]> all = new ArrayList<>(recordings);
        for (long alarm : LivePlayArea.alarmTimes(serial, channelNo)) {
            all.add(new long[] {alarm - MINUTE, alarm + 4 * MINUTE});
        }
        all.sort((a, b) -> Long.compare(a[0], b[0]));
        return all;
    }

    private static ST_FINDFILE_V17 toFile(int channelNo, long[] recording, String keyCheck) {
        ST_FINDFILE_V17 file = new ST_FINDFILE_V17();
        file.szStartTime = formatTime(recording[0]);
        file.szStopTime = formatTime(recording[1]);
        file.szFileName = "ch" + channelNo + "_" + file.szStartTime;
        file.iFileSize = (int) ((recording[1] - recording[0]) / 1000 * BYTES_PER_SECOND);
        file.iFileType = 0;
        file.iIsCrypt = keyCheck == null ? 0 : 1;
        file.szCheckSum = keyCheck == null ? "" : keyCheck;
        return file;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(millis);
    }

    private static long parseTime(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
