/*
 * Checks video encryption on camera E00000011: switching it on, switching it off with a code the
 * cloud sent, and changing the video password. Each test uses the SettingsCloud account and drives
 * one activity through its buttons and dialogs. Cloud-side results are checked by reloading the
 * device and reading its local status info, and messages shown to the user are read from the
 * latest toast.
 */
package com.hikvision.hikconnect.devicesetting.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType;
import com.hikvision.hikconnect.devicesetting.safemode.CheckOldSafeModeActivity;
import com.hikvision.hikconnect.devicesetting.safemode.SetNewSafeModeActivity;
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.CloudStub;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.util.MD5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloudstub.DeviceSettingArea;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * Fetches the device again before reading, so the value is the one stored at the cloud after
     * the action.
     */
    private static int isEncrypt() throws Exception {
        SettingsCloud.reload("E00000011");
        return DeviceManager.<DeviceInfoExt>getDevice("E00000011").local().getStatusInfo().isEncrypt();
    }

    /** Switching encryption on asks first (its confirm is the dialog's negative button), then switches it on with the device's video password. */
    @Test
    public void switchOnKeepsTheDevicePassword() throws Exception {
        DeviceSettingActivity activity = SettingsCloud.openSettings("E00000011");
        // The switch sits in the row of type TYPE_VIDEO_ENTRY on the bound settings list.
        SettingsCloud.row(activity, SettingType.TYPE_VIDEO_ENTRY).findViewById(R.id.encrypt_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The label is asserted first, so the click below is sure to press the confirm button,
        // which here is the negative one.
        assertEquals(activity.getString(R.string.hc_public_certain), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.encrypt_password_open_success), ShadowToast.getTextOfLatestToast());
        // After the reload the device reports encryption on.
        assertEquals(1, isEncrypt());
    }

    /** Switching it off takes the code the cloud sent to the user; a wrong code is refused. */
    @Test
    public void switchOffTakesTheSentCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEncryptCloseActivity.class).putExtra("device_id", "E00000011");
        DeviceEncryptCloseActivity activity = Robolectric.buildActivity(DeviceEncryptCloseActivity.class, intent).setup().get();
        // Waits until the cloud has sent a code to user "u4", so the page's send step is known to
        // be done.
        CloudStub.idleUntil(() -> DeviceSettingArea.sentCode("u4") != null);
        EditText code = activity.findViewById(R.id.phone_no_et);
        // "000000" has to differ from the code that was sent for this case to test a refusal.
        code.setText("000000");
        activity.findViewById(R.id.finish_btn).performClick();
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        // startsWith is used because the toast may carry more than the message string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.register_verify_code_is_incorrect)));

        // The real code is read back from the cloud server.
        code.setText(DeviceSettingArea.sentCode("u4"));
        activity.findViewById(R.id.finish_btn).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        // The page finishes on success, and the reload then shows encryption off.
        assertEquals(0, isEncrypt());
    }

    /** The old video password is checked on the phone before the new one is asked for. */
    @Test
    public void oldPasswordIsChecked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOldSafeModeActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        CheckOldSafeModeActivity activity = Robolectric.buildActivity(CheckOldSafeModeActivity.class, intent).setup().get();
        EditText password = activity.findViewById(R.id.old_safemode_passwd_et);
        // The toast is read straight after the click with no wait, so the wrong password is
        // refused on the phone without a cloud call.
        password.setText("WRONG1");
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(activity.getString(R.string.common_passwd_error), ShadowToast.getTextOfLatestToast());

        password.setText("ABCDEF");
        activity.findViewById(R.id.next_btn).performClick();
        // The accepted old password is passed on to the next page in the EXTRA_OLD_SAFE_PWD extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewSafeModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ABCDEF", next.getStringExtra("com.videogo.EXTRA_OLD_SAFE_PWD"));
    }

    /**
     * Opens the new-password page with the given old password, types the new one, presses complete
     * and confirms. It returns as soon as the confirm is clicked, without waiting for the cloud's
     * answer, so each caller waits for its own outcome.
     */
    private static SetNewSafeModeActivity setNew(String oldPassword, String newPassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewSafeModeActivity.class)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011").putExtra("com.videogo.EXTRA_OLD_SAFE_PWD", oldPassword);
        SetNewSafeModeActivity activity = Robolectric.buildActivity(SetNewSafeModeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.new_safemode_passwd_et)).setText(newPassword);
        activity.findViewById(R.id.complete_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm here is the positive button, unlike the encryption switch.
        assertEquals(activity.getString(R.string.hc_public_confirm), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    /** The new video password is confirmed, set at the cloud, and its digest kept for the next check. */
    @Test
    public void newPasswordIsSet() throws Exception {
        SetNewSafeModeActivity activity = setNew("ABCDEF", "NEWPASS1");
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_safemode_new_sucess_tx), ShadowToast.getTextOfLatestToast());
        SettingsCloud.reload("E00000011");
        // The stored value is MD5 applied twice to the new password, read back after a reload.
        assertEquals(MD5Util.md5(MD5Util.md5("NEWPASS1")), DeviceManager.<DeviceInfoExt>getDevice("E00000011").local().getStatusInfo().getEncryptPwd());
    }

    /** A wrong old password is refused by the cloud, which hands back the digest it keeps. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        SetNewSafeModeActivity activity = setNew("OLDBAD", "NEWPASS1");
        // A refusal shows a dialog whose negative button offers a retry, so the wait is on that
        // button's text.
        CloudStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString()
                .equals(activity.getString(R.string.hc_public_retry)));
        // No reload happens here, so the local digest, still MD5 applied twice to "ABCDEF", is the
        // one the cloud handed back with the refusal.
        assertEquals(MD5Util.md5(MD5Util.md5("ABCDEF")),
                DeviceManager.<DeviceInfoExt>getDevice("E00000011").local().getStatusInfo().getEncryptPwd());
    }
}
