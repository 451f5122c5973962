package com.hikvision.hikconnect.add.sadp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.activity.BatchAddActivity;
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity;
import com.mcu.iVMS.entity.LocalDevice;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocalDeviceManager;
import unnamed.R;

/** The devices on the phone's network, and adding devices by their address. */
@RunWith(RobolectricTestRunner.class)
public class LocalDevicesTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The list shows the devices that answer on the network; the ticked ones are added together. */
    @Test
    public void networkDevicesAreListedAndAddedTogether() throws Exception {
        SADPDeviceListActivity list = AddFlow.open(SADPDeviceListActivity.class, null);
        ListView devices = list.findViewById(R.id.add_list);
        CloudStub.idleUntil(() -> devices.getAdapter().getCount() == 1);
        assertTrue(devices.getAdapter().getItem(0).toString().contains("C00000008"));
        list.findViewById(R.id.add_next).performClick();

        BatchAddActivity batch = AddFlow.open(BatchAddActivity.class, shadowOf(list).getNextStartedActivity());
        ((ListView) batch.findViewById(R.id.add_list)).setItemChecked(0, true);
        ViewGroup titleBar = batch.findViewById(R.id.title_bar);
        ((ViewGroup) titleBar.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(batch.isFinishing());
        assertTrue(LocalDeviceManager.getInstance().getLocalDevices().stream().anyMatch(d -> d.getDeviceSerial().contains("C00000008")));
    }

    /** A device typed in by name and address is kept, and the page closes. */
    @Test
    public void typedDeviceIsKept() throws Exception {
        AddDeviceHomeActivity.setLocalDevice(new LocalDevice());
        AddDeviceHomeActivity page = AddFlow.open(AddDeviceHomeActivity.class, new Intent().putExtra("device_action_key", 0));
        ((EditText) page.findViewById(R.id.add_input1)).setText("Shop recorder");
        ((EditText) page.findViewById(R.id.add_input2)).setText("shop.example:8000");
        page.findViewById(R.id.add_next).performClick();
        assertTrue(page.isFinishing());
        assertTrue(LocalDeviceManager.getInstance().getLocalDevices().stream().anyMatch(d -> d.getDeviceName().equals("Shop recorder")));
    }
}
