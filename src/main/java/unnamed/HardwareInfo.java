/*
 * Lazily created holder of the API client holder and of the hardware code and name. It reads them
 * from LocalInfo once, at first use, and logs them.
 */
package unnamed;

public final class HardwareInfo {

    private static HardwareInfo instance = null;

    public ApiClientHolder apiClient = null; // api请求实例

    /**
     * Read once in the constructor, so later changes in LocalInfo are not seen here.
     */
    private String hardwareCode = null;

    private String hardwareName = null;

    private HardwareInfo() {

        this.apiClient = ApiClientHolder.getInstance();
        this.hardwareCode = LocalInfo.getInstance().getHardwareCode();
        Logger.logDebug("mHardwareCode =", this.hardwareCode);
        this.hardwareName = LocalInfo.getInstance().getHardwareName();
        Logger.logDebug("mHardwareName =", this.hardwareName);
    }

    /**
     * Builds the instance on first call and returns the same one afterwards.
     */
    public static HardwareInfo getInstance() {

        if (null == instance) {

            instance = new HardwareInfo();
        }
        return instance;
    }
}
