package unnamed;

/** What a device Wi-Fi setup presenter tells its screen. */
public interface BaseView {

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showToast(int resId);

    /** The phone could not join the device's hotspot. */
    void onSwitchFailed();

    /** The device took the Wi-Fi. */
    void onConfigSucceeded();

    /** The device refused the setup's authorization: its verification code is asked again. */
    void onNeedPassword();

    void showError(int errorCode);
}
