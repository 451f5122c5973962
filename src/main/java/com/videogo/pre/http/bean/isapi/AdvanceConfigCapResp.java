package com.videogo.pre.http.bean.isapi;

/** Which advanced parameters the hub has. */
public class AdvanceConfigCapResp {
    public AdvancedParameterCap AdvancedParameterCap;

    public static class AdvancedParameterCap {
        public Boolean armProcessEnabled;
    }
}
