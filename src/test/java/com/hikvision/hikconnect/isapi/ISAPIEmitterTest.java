/*
 * Checks that ISAPIEmitter turns an annotated interface into calls sent through a transfer. GET
 * methods carrying a CmdId reach the transfer's (deviceNo, cmdId, contents) overload and return a
 * TransferV2Response. The PUT method with an ApiKey and ChannelNo reaches the (deviceNo, apiKey,
 * channelNo, contents) overload and returns a TransferV3Response. Contents are a request line
 * ending in HTTP/1.1 and CRLF, followed by the body.
 */
package com.hikvision.hikconnect.isapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.hikvision.hikconnect.isapi.params.ApiKey;
import com.hikvision.hikconnect.isapi.params.ChannelNo;
import com.hikvision.hikconnect.isapi.params.CmdId;
import com.hikvision.hikconnect.isapi.params.DeviceNo;
import com.hikvision.hikconnect.isapi.params.GET;
import com.hikvision.hikconnect.isapi.params.PUT;
import com.hikvision.hikconnect.isapi.params.Path;
import com.hikvision.hikconnect.isapi.params.Query;
import com.hikvision.hikconnect.isapi.params.XmlBody;
import com.hikvision.hikconnect.isapi.resp.TransferV2Response;
import com.hikvision.hikconnect.isapi.resp.TransferV3Response;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ISAPIEmitterTest {

    /**
     * Gives each test a fresh cloud session; the no-argument emitter in the first test sends
     * through it.
     */
    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /**
     * Parameter annotations say where each argument goes: DeviceNo picks the device, Path fills a
     * {name} placeholder, Query is appended to the path, and XmlBody follows the request line.
     */
    interface DoorApi {
        @GET("/ISAPI/AccessControl/Door/param/{door}")
        String door(@DeviceNo String serial, @CmdId int cmdId, @Path("door") int door) throws Exception;

        @PUT("/ISAPI/AccessControl/Door/param/{door}")
        @ApiKey("doorParam")
        String setDoor(@DeviceNo String serial, @ChannelNo int channelNo, @Path("door") int door, @XmlBody String body) throws Exception;

        @GET("/ISAPI/System/deviceInfo")
        String deviceInfo(@DeviceNo String serial, @CmdId int cmdId, @Query("format") String format) throws Exception;
    }

    @Test
    public void settingWrittenOverV3IsReadOverV2() throws Exception {
        DoorApi api = new ISAPIEmitter().create(DoorApi.class);
        String param = "<DoorParam><doorName>Front</doorName><openDuration>9</openDuration></DoorParam>";
        // Written through the v3 call with channel 1 and read back through the v2 call with cmdId
        // 0; getting the same XML back shows both routes reach the same stored parameter.
        api.setDoor("V00000004", 1, 1, param);
        assertEquals(param, api.door("V00000004", 0, 1));
    }

    @Test
    public void requestTextIsRequestLineWithVersionThenBody() throws Exception {
        // A one-element array lets the anonymous transfer record the last contents, since a local
        // variable captured by it could not be reassigned.
        final String[] sent = new String[1];
        HttpTransfer<TransferV3Response, TransferV2Response> transfer = new HttpTransfer<TransferV3Response, TransferV2Response>() {
            @Override
            public TransferV2Response isapi(String deviceNo, int cmdId, String contents) {
                sent[0] = contents;
                TransferV2Response response = new TransferV2Response();
                response.data = "<DeviceInfo/>";
                return response;
            }

            @Override
            public TransferV3Response isapi(String deviceNo, String apiKey, int channelNo, String contents) {
                sent[0] = contents;
                // This response carries no meta, which the emitter counts as a failure below.
                return new TransferV3Response();
            }
        };
        DoorApi api = new ISAPIEmitter(new BodyConvert.Factory(), null, transfer).create(DoorApi.class);
        assertEquals("<DeviceInfo/>", api.deviceInfo("V00000004", 0, "xml"));
        // Worked example: GET with path /ISAPI/System/deviceInfo and format=xml gives the request
        // line plus CRLF, and nothing follows since there is no body.
        assertEquals("GET /ISAPI/System/deviceInfo?format=xml HTTP/1.1\r\n", sent[0]);
        // A v3 answer without its meta is a failure.
        assertEquals(-1, assertThrows(ISAPIException.class, () -> api.setDoor("V00000004", 1, 1, "<DoorParam/>")).getErrorCode());
        // The request was still sent before the failure; {door}=1 is filled in and the body
        // follows the CRLF.
        assertEquals("PUT /ISAPI/AccessControl/Door/param/1 HTTP/1.1\r\n<DoorParam/>", sent[0]);
    }
}
