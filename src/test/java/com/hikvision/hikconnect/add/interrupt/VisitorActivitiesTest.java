/*
 * Covers the pages a guest account meets when trying to add a device. The serial search page, with
 * the server type and account status set for a guest, opens the refusal page for a result. From
 * the refusal page, quitting records an add result and returns to the main tab, the upgrade button
 * opens the main tab on its ME tab, and an OK result from the upgrade restarts the search with the
 * stored serial and verify code. A last test shows that leaving the guest page during network
 * setup asks first and also closes the setup screen.
 */
package com.hikvision.hikconnect.add.interrupt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AddDeviceDataInstance;
import unnamed.AppConfig;
import unnamed.AccountConfig;
import unnamed.R;

/** A guest account cannot add devices: the pages that tell it so. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivitiesTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** A guest's add opens the page that refuses it; quitting there ends the add and leads back to the main page. */
    @Test
    public void guestsAddIsRefused() throws Exception {
        // Server type and account status are set in global config before the search page reads
        // them; these two values make the add refused here.
        AccountConfig.serverType.set(4);
        AppConfig.accountStatus.set(0);
        SeriesNumSearchActivity search = AddFlow.open(SeriesNumSearchActivity.class,
                new Intent().putExtra("SerialNo", "C00000008").putExtra("verify_code", "GHIJKL"));
        // The search for the serial runs against the cloud behind a dialog and is done once the
        // dialog is gone.
        CloudStub.idleUntil(() -> !search.isDialogShowing());
        search.findViewById(R.id.add_other).performClick();
        // The refusal page is started for a result, so its intent is read from the for-result
        // queue.
        Intent refused = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(VisitorAddNotSupportActivity.class.getName(), refused.getComponent().getClassName());

        VisitorAddNotSupportActivity page = AddFlow.open(VisitorAddNotSupportActivity.class, refused);
        // For this device the refusal page shows "New camera" in the serial field.
        assertEquals("New camera", ((TextView) page.findViewById(R.id.device_serial_tv)).getText().toString());
        page.findViewById(R.id.quit_add_btn).performClick();
        // Quitting sets the add result to 1 in the shared AddDeviceDataInstance as well as going
        // to the main tab.
        assertEquals(1, AddDeviceDataInstance.getInstance().getAddResult());
        assertEquals(MainTabActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** "Become a registered user" opens the main screen on its "me" tab, where the guest's upgrade is. */
    @Test
    public void becomingARegisteredUserOpensTheMeTab() {
        VisitorAddNotSupportActivity page = AddFlow.open(VisitorAddNotSupportActivity.class,
                new Intent().putExtra("key_device_searial", "C00000008"));
        page.findViewById(R.id.become_official_user_btn).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The tab is chosen through the MainTabActivity.EXTRA_TAB extra with the value ME.
        assertEquals("ME", main.getStringExtra(MainTabActivity.EXTRA_TAB));
    }

    /** Back from the upgrade with OK, the add starts again at the search of the device's serial and code. */
    @Test
    public void upgradedGuestsAddResumes() {
        // The serial and verify code are put in AddDeviceDataInstance first, because the restarted
        // search gets its verify code from there.
        AddDeviceDataInstance.getInstance().setDeviceSerial("C00000008");
        AddDeviceDataInstance.getInstance().setVerifyCode("GHIJKL");
        VisitorAddNotSupportActivity page = AddFlow.open(VisitorAddNotSupportActivity.class,
                new Intent().putExtra("key_device_searial", "C00000008"));
        // onActivityResult is called directly, as if the upgrade had returned OK for request 1.
        page.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SeriesNumSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("GHIJKL", search.getStringExtra("verify_code"));
        // The refusal page closes itself once the search has started again.
        assertTrue(page.isFinishing());
    }

    /** In the network setup the page asks before leaving; leaving closes the setup too. */
    @Test
    public void smartAddPageAsksBeforeLeaving() throws Exception {
        // A setup screen is opened first, so that there is a running setup for the guest page to
        // close.
        SmartAddCameraActivity setup = AddFlow.open(SmartAddCameraActivity.class, SmartAddCameraActivity.Companion.intent(
                RuntimeEnvironment.getApplication(), "C00000009", "MNOPQR", "HomeWiFi", "wrong"));
        VisitorNotSupportSmartAddActivity page = AddFlow.open(VisitorNotSupportSmartAddActivity.class,
                new Intent().putExtra("key_device_searial", "C00000009"));
        // The serial label joins the string resource and the serial with a single space.
        assertEquals(page.getString(R.string.scan_device_serial_no) + " C00000009",
                ((TextView) page.findViewById(R.id.device_serial_tv)).getText().toString());
        // Back does not leave at once; it shows an AlertDialog.
        page.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that leaves.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any work queued by the click run before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // Leaving also finishes the separate setup screen, which this page did not start.
        assertTrue(setup.isFinishing());
    }
}
