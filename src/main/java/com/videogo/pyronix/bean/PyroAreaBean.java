package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One area of an EVBEZA panel. value: 0 disarmed, 1 armed, 2 alarm, 3 arming, 4 cannot be set,
 * 5 disarmed with faults (may be forced), 6 and 7 disarming.
 */
public class PyroAreaBean {
    private String name;
    private int reference;
    private int value;
    private AreaFaultList areaFaultList;
    private LastUser lastSetUser;
    private LastUser lastUnSetUser;
    private transient boolean expand;
    private transient String loadingType;
    private transient List<PyroInputBean> pyroInputBeanList = new ArrayList<>();

    /** Who last set or unset the area, and when. */
    public static class LastUser {
        private String userName;
        private String date;

        public String getUserName() {
            return userName;
        }

        public String getDate() {
            return date;
        }
    }

    public String getName() {
        return name;
    }

    public int getReference() {
        return reference;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public AreaFaultList getAreaFaultList() {
        return areaFaultList;
    }

    public LastUser getLastSetUser() {
        return lastSetUser;
    }

    public LastUser getLastUnSetUser() {
        return lastUnSetUser;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public List<PyroInputBean> getPyroInputBeanList() {
        return pyroInputBeanList;
    }

    /** Keeps the inputs that belong to this area. */
    public void arrayInputBean(List<PyroInputBean> inputs) {
        pyroInputBeanList = new ArrayList<>();
        for (PyroInputBean input : inputs) {
            if (input.getAreaReference() != null && input.getAreaReference().getAreaReferenceList().contains(reference)) {
                pyroInputBeanList.add(input);
            }
        }
    }

    /** The user may set this area when it is among the areas the user can set. */
    public boolean hasArmPermission(List<Integer> setAreas) {
        return setAreas != null && setAreas.contains(reference);
    }

    public boolean hasDisarmPermission(List<Integer> unsetAreas) {
        return unsetAreas != null && unsetAreas.contains(reference);
    }
}
