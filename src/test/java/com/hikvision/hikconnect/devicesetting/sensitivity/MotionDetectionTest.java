/*
 * Tests of motion detection settings that travel over ISAPI through the SettingsCloud stub. The
 * sensitivity page reads the device's level, writes a new one, and tells the user when a save
 * fails. The area drawing page builds a 22 by 18 grid of cell views that must fit on the screen;
 * tapping a cell and saving writes the device's grid map and leaves its sensitivity alone.
 * SettingsCloud.isapi returns the XML the stub holds for a device path, so the checks are
 * substring matches on that XML.
 */
package com.hikvision.hikconnect.devicesetting.sensitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.SeekBar;

import com.hikvision.hikconnect.devicesetting.SettingsCloud;
import com.hikvision.hikconnect.devicesetting.area.AreaDrawingActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocalInfo;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class MotionDetectionTest {

    /**
     * Channel 1's motion detection document holds both the sensitivity level and the grid map. A
     * save of one must keep the other, which areaIsDrawnAndSaved checks.
     */
    private static final String MOTION = "/ISAPI/System/Video/inputs/channels/1/motionDetection";

    @Rule
    public final SettingsCloud cloud = new SettingsCloud();

    /**
     * Opens the given page for device E00000011. unsavedLevelIsTold builds its own intent for
     * N00000015 instead.
     */
    private static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("com.videogo.EXTRA_DEVICE_ID", "E00000011");
    }

    /** The device's sensitivity is read over ISAPI, and the level let go on is set on the device. */
    @Test
    public void sensitivityIsReadAndSet() throws Exception {
        DetectionSensitivityActivity activity = Robolectric.buildActivity(DetectionSensitivityActivity.class, intent(DetectionSensitivityActivity.class)).setup().get();
        SeekBar bar = activity.findViewById(R.id.device_sensitity_bar);
        // Progress 3 is the level the stub device starts with, and it maps to the middle hint
        // text.
        CloudStub.idleUntil(() -> bar.getProgress() == 3);
        assertEquals(activity.getString(R.string.detection_sensitity_hint_middle), ((android.widget.TextView) activity.findViewById(R.id.detection_sensitity_tv)).getText().toString());
        // setProgress alone does not save, so saveSensitivity is called directly with the same
        // value of 5.
        bar.setProgress(5);
        activity.saveSensitivity(5);
        // The save counts as done only when the stub's XML holds level 5.
        CloudStub.idleUntil(() -> SettingsCloud.isapi("E00000011", MOTION).contains("<sensitivityLevel>5</sensitivityLevel>"));
    }

    /** A level that a device without ISAPI could not be given is told as not saved. */
    @Test
    public void unsavedLevelIsTold() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionSensitivityActivity.class).putExtra("com.videogo.EXTRA_DEVICE_ID", "N00000015");
        DetectionSensitivityActivity activity = Robolectric.buildActivity(DetectionSensitivityActivity.class, intent).setup().get();
        SeekBar bar = activity.findViewById(R.id.device_sensitity_bar);
        CloudStub.idleUntil(() -> bar.getProgress() == 3);
        // The server address is changed only after the level has been read. The read therefore
        // succeeds, and the save that follows is the step expected to fail.
        LocalInfo.getInstance().setServerAddress("http://localhost:1");
        activity.saveSensitivity(5);
        // The test waits for any toast, and then requires that it be the settings_fail text.
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Every cell of the device's 22 x 18 grid lies on the screen, the last one too, so each can be tapped. */
    @Test
    public void everyCellOfTheGridIsOnTheScreen() throws Exception {
        AreaDrawingActivity activity = Robolectric.buildActivity(AreaDrawingActivity.class, intent(AreaDrawingActivity.class)).setup().get();
        GridLayout grid = activity.findViewById(R.id.area_grid);
        // 22 × 18 = 396 cells. The wait ends once the page has added all of them, after the grid
        // size has come from the device.
        CloudStub.idleUntil(() -> grid.getChildCount() == 22 * 18);
        // Idling the main looper lets the pending layout passes run, so the cells have a real size
        // and position before they are measured.
        ShadowLooper.idleMainLooper();
        // Index 395 is the last child that the grid holds.
        View last = grid.getChildAt(22 * 18 - 1);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        View screen = activity.getWindow().getDecorView();
        // The right and bottom edges of the last cell must lie within the decor view. Requiring a
        // width above 0 rules out a zero-size cell that would fit trivially.
        assertTrue(last.getWidth() > 0 && at[0] + last.getWidth() <= screen.getWidth() && at[1] + last.getHeight() <= screen.getHeight());
    }

    /** The area's grid is read from the device; a cell tapped out of it is saved as the device's map, its sensitivity kept. */
    @Test
    public void areaIsDrawnAndSaved() throws Exception {
        AreaDrawingActivity activity = Robolectric.buildActivity(AreaDrawingActivity.class, intent(AreaDrawingActivity.class)).setup().get();
        GridLayout grid = activity.findViewById(R.id.area_grid);
        CloudStub.idleUntil(() -> grid.getChildCount() == 22 * 18);
        // Tapping the first cell changes it from the state the device sent. Saving then writes the
        // whole map.
        grid.getChildAt(0).performClick();
        ((com.videogo.widget.TitleBar) activity.findViewById(R.id.title_bar)).rightLayout.getChildAt(0).performClick();
        CloudStub.idleUntil(activity::isFinishing);
        String kept = SettingsCloud.isapi("E00000011", MOTION);
        // The stored XML is the assertion message, so a failure shows what was actually saved.
        assertTrue(kept, kept.contains("<gridMap>7ffffc"));
        // The starting level of 3 must survive the area save unchanged.
        assertTrue(kept.contains("<sensitivityLevel>3</sensitivityLevel>"));
    }
}
