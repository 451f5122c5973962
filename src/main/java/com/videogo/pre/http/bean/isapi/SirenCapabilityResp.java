/*
 * The answer's outer object; the siren limits sit under SirenCap.
 */
package com.videogo.pre.http.bean.isapi;

/** GET .../sirens/capabilities. */
public class SirenCapabilityResp {
    public SirenCapResp SirenCap;
}
