/*
 * The answer's outer object; the page flags sit under HostConfigCap.
 */
package com.videogo.pre.http.bean.isapi;

/** GET .../hostConfig/capabilities. */
public class HostConfigCapResp {
    public ConfigCapResp HostConfigCap;
}
