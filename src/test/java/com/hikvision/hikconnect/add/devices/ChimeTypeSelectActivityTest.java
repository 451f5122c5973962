/*
 * Checks the doorbell chime type page against the CloudStub session. The page shows the chime
 * stored for a doorbell, saves a new choice, and clears the selection when the cloud refuses a
 * change. open builds the page for one doorbell serial and waits for a checked row, which appears
 * once the stored value has loaded.
 */
package com.hikvision.hikconnect.add.devices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ChimeTypeSelectActivityTest {

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    private static ListView open() throws InterruptedException {
        ChimeTypeSelectActivity activity = AddFlow.open(ChimeTypeSelectActivity.class, new Intent().putExtra("SerialNo", "B00000003"));
        ListView list = activity.findViewById(R.id.add_list);
        // No row is checked until the cloud reply arrives, so the wait is for any valid position.
        CloudStub.idleUntil(() -> list.getCheckedItemPosition() != ListView.INVALID_POSITION);
        return list;
    }

    /** The doorbell's chime shows as the cloud keeps it; a new choice is kept there. */
    @Test
    public void chosenChimeIsKept() throws Exception {
        ListView list = open();
        // This doorbell starts with row 2 checked, as the session's server holds it.
        assertEquals(2, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        CloudStub.idleUntil(() -> list.getCheckedItemPosition() == 1);
        // A fresh page reading the value back shows that the choice was saved in the cloud, not
        // just ticked in the first page's list.
        assertEquals(1, open().getCheckedItemPosition());
    }

    /** A change the cloud refuses, with no chime read before, leaves no row ticked. */
    @Test
    public void refusedChoiceGoesBack() throws Exception {
        // This page is not waited on, so the tap comes before any chime has been read.
        ChimeTypeSelectActivity activity = AddFlow.open(ChimeTypeSelectActivity.class, new Intent().putExtra("SerialNo", "C00000008"));
        ListView list = activity.findViewById(R.id.add_list);
        list.performItemClick(null, 1, 1);
        // After the refusal the selection is cleared rather than left on the tapped row.
        CloudStub.idleUntil(() -> list.getCheckedItemPosition() == ListView.INVALID_POSITION);
    }
}
