package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/** The references of the areas an input belongs to. */
public class AreaReference {
    private List<Integer> areaReferenceList = new ArrayList<>();

    public AreaReference(List<Integer> areaReferenceList) {
        this.areaReferenceList = areaReferenceList;
    }

    public List<Integer> getAreaReferenceList() {
        return areaReferenceList;
    }
}
