/*
 * Robolectric tests of the firmware update page against the SettingsCloud stub. In the first test,
 * the update button becomes enabled once the cloud has offered a newer version. Tapping it starts
 * a login page for a result, which the test builds and drives itself; the test then hands that
 * result back to the update page. The page then shows the "latest" text, and the cloud holds the
 * new version. The second test builds the page from the intent that the settings service starts,
 * and checks that the line for the newer version is hidden.
 */
package com.hikvision.hikconnect.devicesetting.netupdate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.arouter.DeviceSettingServiceImpl;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class NetUpdateActivityTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /** The newer firmware the cloud offers is taken by the device once its login is given; a login refused keeps the page. */
    @Test
    public void firmwareIsUpdatedAfterTheDeviceLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetUpdateActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
        NetUpdateActivity activity = Robolectric.buildActivity(NetUpdateActivity.class, intent).setup().get();
        TextView newVersion = activity.findViewById(R.id.new_version_tv);
        // The button is enabled only after the version check has answered, so asserting the text
        // any earlier would race the stub.
        CloudStub.idleUntil(() -> activity.findViewById(R.id.update_btn).isEnabled());
        assertEquals(activity.getString(R.string.net_update_new_version, "V5.6.0"), newVersion.getText().toString());

        activity.findViewById(R.id.update_btn).performClick();
        // The update page asks for the device login instead of updating at once. The intent it
        // started is reused to build the login page and later to match the result.
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        NetUpdateLoginActivity login = Robolectric.buildActivity(NetUpdateLoginActivity.class, loginIntent).setup().get();
        // With both fields empty, the login is refused by a toast and no request is made.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.hardware_fail_input_null_exception), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.username_edt)).setText("admin");
        ((EditText) login.findViewById(R.id.password_edt)).setText("pass1234");
        login.findViewById(R.id.login_btn).performClick();
        CloudStub.idleUntil(login::isFinishing);

        // Robolectric does not pass a finished activity's result to the page that started it, so
        // RESULT_OK with no data is delivered by hand.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, null);
        // The version line switching to the "latest" string marks the end of the update. The cloud
        // is read only after that.
        CloudStub.idleUntil(() -> activity.getString(R.string.net_update_latest).equals(newVersion.getText().toString()));
        assertEquals("V5.6.0", SettingsCloud.reload("E00000011").getVersion());
    }

    /** Opened by the service to show the device's version alone, the page leaves out the newer one. */
    @Test
    public void newerVersionIsLeftOutWhenNotAsked() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The service only starts an activity from `from`. The intent it records there is what
        // puts the page in the mode without the newer version.
        new DeviceSettingServiceImpl().openTimeSetting(from, "E00000011");
        NetUpdateActivity activity = Robolectric.buildActivity(NetUpdateActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Waiting for the current version to be filled in shows that the load is done. Checking
        // visibility before that could pass before the page had decided what to show.
        CloudStub.idleUntil(() -> ((TextView) activity.findViewById(R.id.version_tv)).getText().length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.new_version_tv).getVisibility());
    }
}
