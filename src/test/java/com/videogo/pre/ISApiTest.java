/*
 * Checks that a door setting on device V00000004, written through the two-argument isapi call, is
 * read back through the four-argument call, against the stub cloud server.
 */
package com.videogo.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.videogo.pre.http.api.ISApi;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISApiTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    @Test
    public void deviceSettingWrittenOnOnePathIsReadOnTheOther() throws Exception {
        ISApi api = RetrofitFactory.getPrimaryRetrofit().create(ISApi.class);
        String uri = "/ISAPI/AccessControl/Door/param/1";
        // Before the write, the door parameters are expected to hold an open duration of 5.
        assertTrue(api.isapi("V00000004", 1, "door", "GET " + uri).execute().data.contains("<openDuration>5<"));
        // The request text puts the method and URI on its first line and the XML body after a
        // CRLF, and the whole body is expected back verbatim on the next read.
        api.isapi("V00000004", 0, "PUT " + uri + "\r\n<DoorParam><openDuration>9</openDuration></DoorParam>").execute();
        assertEquals("<DoorParam><openDuration>9</openDuration></DoorParam>",
                api.isapi("V00000004", 1, "door", "GET " + uri).execute().data);
    }
}
