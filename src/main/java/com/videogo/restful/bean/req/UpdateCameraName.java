package com.videogo.restful.bean.req;

/** Request of a channel's new name, by the channel's cloud id. */
public class UpdateCameraName {
    private String cameraID;
    private String name;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
