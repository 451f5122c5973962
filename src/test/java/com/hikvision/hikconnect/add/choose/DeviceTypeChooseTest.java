/*
 * Walks the device type pages of the add flow. Choosing the first kind opens the sub-type page
 * with that kind passed as a string resource id. Choosing a sub-type stores its network config
 * type or device type in AddDeviceDataInstance, and for the camera the scanner opens. tap builds
 * row views straight from the adapter and clicks them.
 */
package com.hikvision.hikconnect.add.choose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AddDeviceDataInstance;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceTypeChooseTest {

    private static void tap(android.app.Activity activity, int position) {
        ListView list = activity.findViewById(R.id.add_list);
        // The row is built from the adapter, not taken from the list, so it exists without a
        // layout pass; the click relies on the row view handling its own tap, not on the
        // ListView's item click.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** A kind, then its sub-kind: the way the device joins is kept and its label is scanned next. */
    @Test
    public void typeThenSubTypeLeadsToTheScan() throws Exception {
        SelectDeviceTypeActivity types = AddFlow.open(SelectDeviceTypeActivity.class, null);
        tap(types, 0);
        Intent subTypes = shadowOf(types).getNextStartedActivity();
        // The kind travels in the "type" extra as a string resource id, and 0 is returned if the
        // extra is missing.
        assertEquals(R.string.add_type_camera, subTypes.getIntExtra("type", 0));

        DeviceSubTypeChooseActivity camera = AddFlow.open(DeviceSubTypeChooseActivity.class, subTypes);
        tap(camera, 1);
        // The scanner is looked for among intents started from the application.
        assertEquals(QrCodeCaptureActivity.class.getName(), AddFlow.nextInApp().getComponent().getClassName());
        // The second camera row sets a wired connection in the shared AddDeviceDataInstance.
        assertEquals(NetConfigType.LINE_CONNECT, AddDeviceDataInstance.getInstance().getNetConfigType());

        // The doorbell sub-type page is opened directly with its type extra, without going through
        // the type list.
        DeviceSubTypeChooseActivity doorbell = AddFlow.open(DeviceSubTypeChooseActivity.class,
                new Intent().putExtra("type", R.string.add_type_doorbell));
        tap(doorbell, 1);
        // The same row position means a different choice for each kind: here it sets the device
        // type.
        assertEquals(AddDeviceType.DOORBELL_SECOND_GENERAL, AddDeviceDataInstance.getInstance().getDeviceType());
    }
}
