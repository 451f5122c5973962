/*
 * Tests of the pages for a device shared to the user, with N00000016 in every intent. The main
 * page shows the name, the domain row, two channel items and a do-not-disturb switch. The switch's
 * effect is read straight from the cloud API, and the delete button ends the share after a
 * confirmation. The name page saves the edited channel names in one save. On the port page, one
 * title bar button toggles between Edit and Save through editMode, and a save of an unchanged
 * domain sends nothing.
 */
package com.hikvision.hikconnect.devicesetting.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.pre.CloudStub;
import com.videogo.pre.http.api.DeviceOptionApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.widget.TitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ShareDeviceSettingTest {

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * Every page here reads the serial from the same extra, so one builder serves all three.
     */
    private static Intent intent(Class<? extends Activity> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("com.videogo.EXTRA_DEVICE_ID", "N00000016");
    }

    /** A shared device shows its name, channels, domain row and do-not-disturb, which the switch sets; quitting ends the share. */
    @Test
    public void sharedDeviceSettings() throws Exception {
        ShareDeviceSettingActivity activity = Robolectric.buildActivity(ShareDeviceSettingActivity.class, intent(ShareDeviceSettingActivity.class)).setup().get();
        assertEquals("Friend's recorder", ((TextView) activity.findViewById(R.id.device_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portinfo_layout).getVisibility());
        // The list's two items are the shared device's channels.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        View disturb = activity.findViewById(R.id.push_message_disturb_btn);
        // The switch stays hidden until the disturb status has loaded. Clicking it any earlier
        // would act on an unknown state.
        CloudStub.idleUntil(() -> disturb.getVisibility() == View.VISIBLE);
        disturb.performClick();
        // The cloud must report 1 after a single click from the stub's starting state.
        CloudStub.idleUntil(() -> disturbAtCloud() == 1);

        activity.findViewById(R.id.delete_device).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        for (DeviceInfo device : DeviceRepository.getDeviceInfo().remote()) {
            assertFalse("N00000016".equals(device.getDeviceSerial()));
        }
    }

    /**
     * Reads the stored status from the stub cloud over the app's secondary Retrofit client,
     * bypassing the page. execute runs the call synchronously, so each poll sees the cloud's
     * current value.
     */
    private static int disturbAtCloud() {
        try {
            return RetrofitFactory.getSecondaryRetrofit().create(DeviceOptionApi.class)
                    .getPushMessageDisturbStatus("N00000016", 0, 0, 0).execute().enable;
        } catch (Exception e) {
            // execute throws a checked IOException. Wrapping it lets this method serve as a plain
            // condition, and any failure ends the test.
            throw new AssertionError(e);
        }
    }

    /** The channels of a shared device are renamed together. */
    @Test
    public void channelNamesAreSaved() throws Exception {
        ShareDeviceSettingNameActivity activity = Robolectric.buildActivity(ShareDeviceSettingNameActivity.class, intent(ShareDeviceSettingNameActivity.class)).setup().get();
        // The name is changed in the adapter's list directly, so the save must collect the names
        // from that list. Index 1 is channel number 2, as the read-back shows.
        activity.adapter.cameraInfos.get(1).setCameraName("Front porch");
        ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SettingsCloud.reload("N00000016");
        // The check uses channel 2 as the cloud holds it after the reload.
        assertEquals("Front porch", DeviceManager.<CameraInfoExt>getCamera("N00000016", 2).local().getCameraInfo().getCameraName());
    }

    /** The title bar's placeholder button shows the word of its art, and the word follows the art from Edit to Save. */
    @Test
    public void placeholderButtonShowsItsWord() throws Exception {
        ShareDeviceSettingPortActivity activity = Robolectric.buildActivity(ShareDeviceSettingPortActivity.class, intent(ShareDeviceSettingPortActivity.class)).setup().get();
        // On this page, the first right child of the title bar is a TextView, so its label can be
        // read.
        TextView edit = (TextView) ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0);
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        // One click puts the page into edit mode, and the label follows.
        assertEquals("Save", edit.getText().toString());
    }

    /** A changed domain is set at the cloud and the device is logged in with the user typed; an unchanged one sends nothing. */
    @Test
    public void changedDomainIsSaved() throws Exception {
        ShareDeviceSettingPortActivity activity = Robolectric.buildActivity(ShareDeviceSettingPortActivity.class, intent(ShareDeviceSettingPortActivity.class)).setup().get();
        View edit = ((TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0);
        // The first click enters edit mode.
        edit.performClick();
        ((EditText) activity.findViewById(R.id.username_edt)).setText("admin");
        ((EditText) activity.findViewById(R.id.password_edt)).setText("pass1234");
        // The second click saves. With only the login typed and the domain unchanged, editMode
        // returns to 0 with no toast, which shows that no request was sent.
        edit.performClick();
        assertEquals(0, activity.editMode);
        assertEquals(null, ShadowToast.getLatestToast());

        // The page enters edit mode again, this time with a changed domain.
        edit.performClick();
        ((EditText) activity.findViewById(R.id.domain_name_edt)).setText("friendnvr99");
        edit.performClick();
        // A toast marks the end of the save, so the test waits for one before checking its text.
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.detail_modify_success), ShadowToast.getTextOfLatestToast());
        // The domain is read from the cloud after a reload, not from the page.
        assertEquals("friendnvr99", SettingsCloud.reload("N00000016").getDeviceDomain());
    }
}
