/*
 * Checks the alarm-sound and push settings on SetActivity, with ringtones served by a content
 * provider registered under the media authority in place of the phone's media store. Each test
 * registers that provider before building the activity, opens the custom-ring dialog, and either
 * picks an entry or cancels. It then reads the stored preferences and the views; the first test
 * also switches pushes off and back on.
 */
package com.hikvision.hikconnect.localmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.localmgt.set.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPrefs;
import unnamed.NotificationSettings;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /** The phone's own ringtones, as the media store lists them. */
    public static final class Ringtones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the media store's audio names, and the uri column repeats the
            // queried URI for every row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
            // Only internal-storage queries get the two rows; any other path, such as external
            // media, gets an empty cursor.
            if (uri.getPath().startsWith("/internal/")) {
                cursor.addRow(new Object[]{7, "Bells", uri.toString(), "bells"});
                cursor.addRow(new Object[]{9, "Chimes", uri.toString(), "chimes"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert, delete and update change nothing and return null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The ringtone chosen from the phone's becomes the alarm sound; the push switch turns pushes off. */
    @Test
    public void ringtoneChoiceAndPushSwitch() {
        Robolectric.buildContentProvider(Ringtones.class).create("media");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_ring_custom).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) org.robolectric.Shadows.shadowOf(dialog).getView();
        // The asserts below expect position 1 to be Chimes, whose _id of 9 ends the stored URI.
        list.getAdapter().getView(1, null, list).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A confirmed pick sets the ring mode to 3 and stores the chosen tone's URI and shows its
        // title.
        assertEquals(Integer.valueOf(3), AppPrefs.RING_SETTING.get());
        assertEquals("content://media/internal/audio/media/9", AppPrefs.CUSTOM_RING_URI.get());
        assertEquals("Chimes", ((TextView) set.findViewById(R.id.set_ring_name)).getText().toString());

        ((CheckBox) set.findViewById(R.id.set_push_switch)).setChecked(false);
        assertFalse(NotificationSettings.isEnabled());
        // NotificationSettings is reached through static calls, so the switch is turned back on
        // for later tests.
        NotificationSettings.enable();
    }

    /** A ringtone choice that is cancelled leaves the alarm sound as it was, and shows it so. */
    @Test
    public void aCancelledRingtoneChoiceShowsTheSoundKept() {
        Robolectric.buildContentProvider(Ringtones.class).create("media");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_ring_custom).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling keeps ring mode 1, and the radio group shows the system sound as checked, not
        // the custom one.
        assertEquals(Integer.valueOf(1), AppPrefs.RING_SETTING.get());
        assertEquals(R.id.set_ring_system, ((RadioGroup) set.findViewById(R.id.set_ring_group)).getCheckedRadioButtonId());
    }
}
