package com.videogo.pre.http.bean.isapi;

/** The hub's security capabilities: how many cards it holds, what it tells of its devices. */
public class AlarmHostCap {
    public SecurityCPCap SecurityCPCap;

    public SecurityCPCap getSecurityCPCap() {
        return SecurityCPCap;
    }

    public static class SecurityCPCap {
        public Integer cardNum;
        public Boolean isSptDetectorSeq;
        /** Whether each kind of extension device has its own status request. */
        public Boolean isSptSeparateStatus;
        public Boolean isSptKeypad;
        public Boolean isSptExtension;

        public Integer getCardNum() {
            return cardNum;
        }
    }
}
