package com.videogo.pyronix.bean;

import java.util.List;

/** The signed-in panel user: the areas it may set and those it may unset. */
public class PyronixUserInfo {
    private List<Integer> setAreas;
    private List<Integer> unSerAreas;

    public List<Integer> getSetAreas() {
        return setAreas;
    }

    public List<Integer> getUnSerAreas() {
        return unSerAreas;
    }
}
