/*
 * Checks IVideoIntercomBiz on intercom V00000011 under the DoorStations rule. Volumes set for the
 * two channels come back from getBeelVoice, and after unlock the entrance-guard biz reports the
 * door status as 0.
 */
package com.videogo.pre.biz;

import static org.junit.Assert.assertEquals;

import com.hikvision.hikconnect.entrance.DoorStations;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.bean.device.transmission.GetBeelVoiceResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoIntercomBizTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /** The intercom keeps the volumes set (1 the microphone, 0 the speaker) and its lock opens the door. */
    @Test
    public void keepsTheVolumesAndOpensTheLock() {
        IVideoIntercomBiz biz = BizFactory.create(IVideoIntercomBiz.class);
        // The two calls target different channels, so the second must not overwrite the first:
        // auIn keeps 3 and auOut keeps 9.
        biz.setBeelVoice("V00000011", 1, 3).blockingFirst();
        biz.setBeelVoice("V00000011", 0, 9).blockingFirst();
        GetBeelVoiceResp voice = biz.getBeelVoice("V00000011").blockingFirst();
        assertEquals(3, voice.auIn);
        assertEquals(9, voice.auOut);

        biz.unlock(0, "V00000011", 1, 1).blockingFirst();
        // The status is read through IEntraceGuardBiz, not the intercom biz, so the unlock has to
        // be visible outside the biz that made it.
        assertEquals(Integer.valueOf(0), BizFactory.create(IEntraceGuardBiz.class).getDoorStatus("V00000011").blockingFirst());
    }
}
