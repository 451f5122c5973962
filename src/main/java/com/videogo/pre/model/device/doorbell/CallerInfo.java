/*
 * Serializable data holder describing who is calling from a door station: building, floor, zone,
 * unit and device numbers, plus device type, lock number, time, call id and status. Every field
 * except alarmOccurTime is public, so callers can use the fields directly or go through the
 * matching getters and setters.
 */
package com.videogo.pre.model.device.doorbell;

import java.io.Serializable;

/**
 * 门口机呼叫方信息，除包含门号外，还包含门口机类型和锁号
 */
public class CallerInfo implements Serializable {
    /**
     * These five location numbers and devType get no initializer, so they read 0 until set.
     */
    public int buildingNo;// 楼栋号
    public int floorNo;   // 楼层号
    public int zoneNo;    // 单元区号
    public int unitNo;    // 单元号
    public int devNo;     // 设备号
    public int devType;   // 设备类型
    /**
     * Starts at -1 rather than int's default 0, so a caller whose lock number was never set reads
     * -1.
     */
    public int lockNum = -1;   // 锁号
    /**
     * Private unlike the others, so it is reachable only through its getter and setter. Like
     * callId and status it starts as an empty string, so getters return "" rather than null until
     * a setter stores another value.
     */
    private String alarmOccurTime = ""; // 时间
    public String callId = "";
    public String status = ""; // 状态

    public int getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(int buildingNo) {
        this.buildingNo = buildingNo;
    }

    public int getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public int getZoneNo() {
        return zoneNo;
    }

    public void setZoneNo(int zoneNo) {
        this.zoneNo = zoneNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(int unitNo) {
        this.unitNo = unitNo;
    }

    public int getDevNo() {
        return devNo;
    }

    public void setDevNo(int devNo) {
        this.devNo = devNo;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public String getAlarmOccurTime() {
        return alarmOccurTime;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmOccurTime = alarmOccurTime;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
