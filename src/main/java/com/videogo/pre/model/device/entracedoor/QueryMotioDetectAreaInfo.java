package com.videogo.pre.model.device.entracedoor;

/** A channel's motion detection area as the cloud keeps it: the grid's size and its cells, Base64. */
public class QueryMotioDetectAreaInfo {

    private String area;
    private int width;
    private int height;

    public String getArea() {
        return area;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
