package com.videogo.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.videogo.restful.bean.resp.CloudFile;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** Which recording a playback begins in, and the range it plays. */
public class RemoteFileSearchTest {

    private static Calendar at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 5, hour, minute, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private static RemoteFileInfo device(int fromHour, int toHour) {
        RemoteFileInfo info = new RemoteFileInfo();
        info.startTime = at(fromHour, 0);
        info.stopTime = at(toHour, 0);
        return info;
    }

    private static CloudFile cloud(String from, String to) {
        CloudFile file = new CloudFile();
        file.setStartTime("20240305" + from);
        file.setStopTime("20240305" + to);
        return file;
    }

    @Test
    public void fileHoldingTheStartIsPlayedFromThere() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.fileList = Arrays.asList(device(1, 2), device(3, 4));
        search.cloudFileList = Collections.singletonList(cloud("033000", "050000"));
        RemotePlayBackFile file = search.findPlayBackFile(at(3, 15), at(23, 0));
        assertSame(search.fileList.get(1), file.remoteFileInfo);
        assertNull(file.cloudFile);
        assertEquals(1, file.index);
        assertEquals(at(3, 15).getTimeInMillis(), file.startTime.getTimeInMillis());
        assertEquals(at(5, 0).getTimeInMillis(), file.stopTime.getTimeInMillis());
    }

    @Test
    public void startInAGapBeginsAtTheNextRecordingFromEitherList() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.fileList = Collections.singletonList(device(6, 7));
        search.cloudFileList = Collections.singletonList(cloud("050000", "053000"));
        RemotePlayBackFile file = search.findPlayBackFile(at(4, 0), at(23, 0));
        assertSame(search.cloudFileList.get(0), file.cloudFile);
        assertNull(file.remoteFileInfo);
        assertEquals(at(5, 0).getTimeInMillis(), file.startTime.getTimeInMillis());
        assertEquals(at(7, 0).getTimeInMillis(), file.stopTime.getTimeInMillis());
    }
}
