/*
 * Eager singleton holding the details of one message in public fields that callers set directly.
 * Getters return the fields, with null alarm and event details returned as "". The area id is
 * instead read from AccountManager on each call.
 */
package unnamed;

/**
 * 消息详情
 */
public final class PyroMsgDetail {
    /**
     * Created at class load; every caller shares and overwrites the same fields.
     */
    private static PyroMsgDetail instance = new PyroMsgDetail();
    //设备序列号
    public String panelId;
    //区域名
    public String areaName;
    //通道名
    public String deviceName;
    //防区详情
    public String alarmDetail;
    //事件详情
    public String eventDetail;

    public String otherInfo;//其他
    /** The channel the app was published through. */
    public String umengChannel;
    public int areaId;

    private PyroMsgDetail() {

    }

    /**
     * 获取单例
     */
    public static PyroMsgDetail getInstance() {
        return instance;
    }

    public String getPanelId() {
        return panelId;
    }


    public String getAreaName() {
        return areaName;
    }


    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Null becomes "", so callers can use the result without a null check.
     */
    public String getAlarmDetail() {
        return alarmDetail == null ? "" : alarmDetail;
    }


    public String getEventDetail() {
        return eventDetail == null ? "" : eventDetail;
    }


    /**
     * Overwrites the field from AccountManager.getAreaId on every call, so any value set directly
     * is replaced. Any exception from that call gives 0.
     */
    public int getAreaId() {

        try {
            if (AccountManager.getAreaId() == 0) {
                areaId = 0;
                Logger.logDebug("areaId", "没有异常取零");
            } else {
                areaId = AccountManager.getAreaId();
                Logger.logDebug("areaId", "没有异常从gloable取值");
            }
        } catch (Exception e) {
            areaId = 0;
            Logger.logDebug("areaId", "异常了");
        }

        return areaId;
    }
}
