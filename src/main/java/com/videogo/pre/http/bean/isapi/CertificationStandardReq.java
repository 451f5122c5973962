/*
 * Wraps a CertificationStandard under the key of that name.
 */
package com.videogo.pre.http.bean.isapi;

/** PUT .../certificationStandard. */
public class CertificationStandardReq {
    public CertificationStandard CertificationStandard;
}
