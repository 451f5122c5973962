/*
 * Test of the face capture page against a door station served by the cloud stub on the loopback
 * address. The page is started with the ISAPI path, user, password and a JSON body as extras. The
 * camera permission is granted through the page's own permission callback. The test then captures,
 * confirms and waits for the page to finish. Finally it checks the bridge call and reads the
 * stored record back from the door with a GET.
 */
package com.hikvision.hikconnect.entrance.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.hikvision.hikconnect.entrance.DoorStations;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import cloudstub.EntranceArea;
import unnamed.CaptureUploader;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class EntranceCaptureActivityTest {

    @Rule
    public final DoorStations doors = new DoorStations();

    /**
     * Once the camera may be used, the photo taken is uploaded to the door station straight on its
     * local network, signed in as its user; the door keeps it and the bridge hears of it.
     */
    @Test
    public void thePhotoTakenIsUploadedToTheDoorStation() throws Exception {
        // The stub exposes the door station on a port of its own, which the page is told to call
        // directly.
        int port = EntranceArea.devicePort(doors.server());
        String url = "/ISAPI/Intelligent/FDLib/FaceDataRecord?format=json";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntranceCaptureActivity.class)
                .putExtra("com.videogo.EXTRA_HTTP_IP", "127.0.0.1").putExtra("com.videogo.EXTRA_HTTP_PORT", port)
                .putExtra("com.videogo.EXTRA_URL", url).putExtra("com.videogo.EXTRA_USER_NAME", "admin")
                .putExtra("com.videogo.EXTRA_PASSWORD", "lobby123").putExtra("com.videogo.EXTRA_BODY", "{\"FPID\":\"2001\"}");
        EntranceCaptureActivity activity = Robolectric.buildActivity(EntranceCaptureActivity.class, intent).setup().get();
        // The page asked for the camera during setup. Its request code and permissions are handed
        // back with GRANTED, and the shadow application is also granted CAMERA so that later
        // checks agree.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        activity.findViewById(R.id.capture_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture_success_layout).getVisibility());
        activity.findViewById(R.id.complete_tv).performClick();
        CloudStub.idleUntil(activity::isFinishing);

        // Comparing the whole list means captureComplete with 0 must be the only bridge call.
        assertEquals(Collections.singletonList("captureComplete [0]"), doors.bridgeCalls);
        // blockingFirst waits for the first emission of the request, so the record is read
        // synchronously.
        String kept = CaptureUploader.authRequest("127.0.0.1", port, url, "admin", "lobby123", "", "GET", null).blockingFirst();
        // The door keeps the sent body as an escaped JSON string under "data", next to a "picture"
        // field.
        assertTrue(kept.contains("\"data\":\"{\\\"FPID\\\":\\\"2001\\\"}\"") && kept.contains("\"picture\":\""));
    }
}
