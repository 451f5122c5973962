package com.videogo.pre.model.hikconvergence;

/**
 * A device that a site asks permissions for: expectPolicy is what the site asked for (the
 * permission names, comma separated), policyId what the user picks on the screen: a bit for live
 * view and one for remote configuration, -1 for all of them, 0 for none.
 */
public class SiteDeviceInfo {

    private static final int REAL = 1;
    private static final int CONFIG = 2;
    private static final int ALL = REAL | CONFIG;

    private String deviceSerial;
    private String deviceName;
    private int policyId;
    private String expectPolicy;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPolicyId() {
        return policyId;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    /** The policy that the site asked for, as a policy id. */
    public int getExpectPolicyId() {
        String asked = expectPolicy == null ? "" : expectPolicy;
        return toPolicyId((asked.contains("live") ? REAL : 0) | (asked.contains("config") ? CONFIG : 0));
    }

    public boolean hasRealPolicy() {
        return (policyId & REAL) != 0;
    }

    public boolean hasConfigPolicy() {
        return (policyId & CONFIG) != 0;
    }

    public void setRealPolicy(boolean on) {
        policyId = toPolicyId(on ? policyId | REAL : policyId & ~REAL);
    }

    public void setConfigPolicy(boolean on) {
        policyId = toPolicyId(on ? policyId | CONFIG : policyId & ~CONFIG);
    }

    /** The policy the user picked, as the cloud takes it: the permission names, comma separated. */
    public String getPolicyStr() {
        return hasRealPolicy() ? (hasConfigPolicy() ? "live,config" : "live") : (hasConfigPolicy() ? "config" : "");
    }

    private static int toPolicyId(int bits) {
        return (bits & ALL) == ALL ? -1 : bits & ALL;
    }
}
