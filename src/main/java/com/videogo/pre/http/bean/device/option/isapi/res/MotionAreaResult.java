package com.videogo.pre.http.bean.device.option.isapi.res;

/** The area where motion is detected: one byte a grid cell, row by row, 1 inside the area. */
public class MotionAreaResult {

    public final int columnNum;
    public final int rowNum;
    public final byte[] mapArray;

    public MotionAreaResult(int columnNum, int rowNum) {
        this.columnNum = columnNum;
        this.rowNum = rowNum;
        this.mapArray = new byte[columnNum * rowNum];
    }
}
