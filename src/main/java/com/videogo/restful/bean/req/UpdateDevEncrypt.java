/*
 * A mutable request bean holding the device, the action code in isEncrypt, old and new passwords
 * and a validation code. It only stores what the setters give it and checks nothing, so which
 * fields each action needs is left to the caller.
 */
package com.videogo.restful.bean.req;

/** Request of a device's video encryption: turn it on (1) or off (0), or change its password (2). */
public class UpdateDevEncrypt {
    private String deviceSerial;
    private String featurCode;
    /**
     * An int that stays 0, the turn-off code, when setIsEncrypt is never called.
     */
    private int isEncrypt;
    /**
     * Stays null unless set.
     */
    private String oldPassword;
    private String password;
    private String validateCode;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFeaturCode() {
        return featurCode;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
