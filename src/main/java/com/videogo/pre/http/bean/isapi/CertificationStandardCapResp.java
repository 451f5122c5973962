/*
 * The offered standards sit two levels down, as the opt list of CertificationStandardCap's
 * standard.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** The certification standards the hub offers. */
public class CertificationStandardCapResp {
    public CertificationStandardCap CertificationStandardCap;

    public static class CertificationStandardCap {
        public Standard standard;
    }

    public static class Standard {
        public List<String> opt;
    }
}
