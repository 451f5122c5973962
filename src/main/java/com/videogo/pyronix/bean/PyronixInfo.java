/*
 * Keeps a panel's state in one object: the panel id, device info, user rights and fault list are
 * swapped whole through setters, while the area, input and output lists are made once and filled
 * in place by callers through their getters. getPyroAreaInfo finds one area by reference in the
 * area list.
 */
package com.videogo.pyronix.bean;

import java.util.ArrayList;

/** An EVBEZA panel's state as a session has read it: the panel, its areas, inputs, outputs, faults and the user's rights. */
public class PyronixInfo {
    private String panelId;
    private PyroDeviceInfo pyroDeviceInfo;
    private PyronixUserInfo evbezaUserInfo;
    /**
     * These three lists are final and each getter hands back the list itself, so callers add to
     * and clear these same instances; they are never null.
     */
    private final ArrayList<PyroAreaBean> pyroAreaBeanList = new ArrayList<>();
    private final ArrayList<PyroInputBean> pyroInputBeans = new ArrayList<>();
    private final ArrayList<PyroOutputInfo> pyroOutputInfos = new ArrayList<>();
    /**
     * Unlike the lists above, this one is null until setPyroFaultInfoArrayList is called, so
     * readers must check for null.
     */
    private ArrayList<PyroFaultInfo> pyroFaultInfoArrayList;

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public PyroDeviceInfo getPyroDeviceInfo() {
        return pyroDeviceInfo;
    }

    public void setPyroDeviceInfo(PyroDeviceInfo pyroDeviceInfo) {
        this.pyroDeviceInfo = pyroDeviceInfo;
    }

    public PyronixUserInfo getEvbezaUserInfo() {
        return evbezaUserInfo;
    }

    public void setEvbezaUserInfo(PyronixUserInfo evbezaUserInfo) {
        this.evbezaUserInfo = evbezaUserInfo;
    }

    public ArrayList<PyroAreaBean> getPyroAreaBeanList() {
        return pyroAreaBeanList;
    }

    public ArrayList<PyroInputBean> getPyroInputBeans() {
        return pyroInputBeans;
    }

    public ArrayList<PyroOutputInfo> getPyroOutputInfos() {
        return pyroOutputInfos;
    }

    public ArrayList<PyroFaultInfo> getPyroFaultInfoArrayList() {
        return pyroFaultInfoArrayList;
    }

    public void setPyroFaultInfoArrayList(ArrayList<PyroFaultInfo> pyroFaultInfoArrayList) {
        this.pyroFaultInfoArrayList = pyroFaultInfoArrayList;
    }

    /** The area with this reference, or null. */
    public PyroAreaBean getPyroAreaInfo(int reference) {
        // A linear scan that returns the first match, so with repeated references only the
        // earliest area is found; an empty list gives null.
        for (PyroAreaBean area : pyroAreaBeanList) {
            if (area.getReference() == reference) {
                return area;
            }
        }
        return null;
    }
}
