package com.videogo.pre.http.bean.isapi;

/** The certification standard the hub follows: a CertiStandard name. */
public class CertificationStandard {
    public String standard;
}
