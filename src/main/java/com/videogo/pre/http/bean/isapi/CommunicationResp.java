/*
 * The answer's outer object; the link flags sit under CommuniStatus.
 */
package com.videogo.pre.http.bean.isapi;

/** GET .../status/communication. */
public class CommunicationResp {
    public CommuniStatusResp CommuniStatus;
}
