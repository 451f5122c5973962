package com.videogo.pyronix.bean;

/** What the phone keeps on a panel: its id and whether the panel password is to be saved. */
public class PyroLocalInfo {
    private String pandlId;
    private boolean savePwd;

    public String getPandlId() {
        return pandlId;
    }

    public void setPandlId(String pandlId) {
        this.pandlId = pandlId;
    }

    public boolean isSavePwd() {
        return savePwd;
    }

    public void setSavePwd(boolean savePwd) {
        this.savePwd = savePwd;
    }
}
