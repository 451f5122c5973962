/*
 * Records a picture and a video through the LivePlayTest helpers, then checks how AlbumActivity
 * lists, plays and deletes them. The files are counted on disk by folder and extension, both when
 * they are made and after they are deleted. A tap on the video starts the preview, and deleting
 * there must shrink the album list that is still open. The second test writes a picture and its
 * thumbnail directly with GenerateFilePath. Each test has its own cloud session rule, and the
 * screens opened through LivePlayTest are closed afterwards.
 */
package com.hikvision.hikconnect.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.liveplay.LivePlayTest;
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment;
import com.hikvision.hikconnect.preview.PreviewActivity;
import com.videogo.pre.CloudStub;
import com.videogo.util.GenerateFilePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.R;

/** The album lists what live view captured and recorded; a video plays on its preview; both delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public final CloudStub.Session session = new CloudStub.Session();

    @After
    public void closeScreens() {
        // Closes the screens the helpers opened, so none of them stays running into the next test.
        LivePlayTest.closeAll();
    }

    @Test
    public void listsCapturesAndRecordingsPlaysAVideoAndDeletes() throws Exception {
        LivePlayTest.storage(262144);
        MainLivePlayFragment live = LivePlayTest.open(1, "N00000002", 1);
        // Capture and record are tapped only once one stream is playing.
        LivePlayTest.playsUntil(() -> LivePlayTest.playing(live) == 1);
        LivePlayTest.click(live, R.id.live_capture_btn);
        LivePlayTest.playsUntil(() -> LivePlayTest.files("Pictures", ".jpg") == 1);
        LivePlayTest.click(live, R.id.live_record_btn);
        LivePlayTest.playsUntil(() -> LivePlayTest.files("Videos", ".mp4") == 1);
        // A real sleep, so the recording runs for about 2.5 seconds of wall time before the second
        // tap stops it.
        Thread.sleep(2500);
        LivePlayTest.click(live, R.id.live_record_btn);

        AlbumActivity album = LivePlayTest.opened(Robolectric.buildActivity(AlbumActivity.class)).get();
        ListView list = album.findViewById(R.id.album_list);
        // The picture and the video, with the video listed first as index 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(true, ((AlbumItem) list.getAdapter().getItem(0)).isVideo());

        // the video plays on its preview, to its end; deleting it there takes it off the album
        list.performItemClick(null, 0, 0);
        // Robolectric records the started intent without launching it, so the preview is built
        // here from that intent.
        Intent intent = shadowOf(album).getNextStartedActivity();
        PreviewActivity preview = LivePlayTest.opened(Robolectric.buildActivity(PreviewActivity.class, intent)).get();
        TextView status = preview.findViewById(R.id.preview_status);
        LivePlayTest.playsUntil(() -> "Finished".equals(status.getText().toString()));
        preview.findViewById(R.id.preview_delete).performClick();
        // The album is not reopened, so this count shows that a deletion made on the preview
        // reaches the open album's adapter.
        assertEquals(1, list.getAdapter().getCount());

        // a long press deletes the picture
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the dialog's confirm button before the counts are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, LivePlayTest.files("Pictures", ".jpg") + LivePlayTest.files("Videos", ".mp4"));
    }

    /** A picture saved of a device (as the call detail's Download saves it) is in the album, with its thumbnail. */
    @Test
    public void listsPicturesSavedOfADevice() {
        // The path has no extension; ".jpg" is added below to both the picture path and its
        // thumbnail path.
        String path = GenerateFilePath.generatePicturePath("", "", "V00000004");
        GenerateFilePath.saveBitmap(Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888), path + ".jpg", GenerateFilePath.generateThumbnailPath(path) + ".jpg");
        AlbumActivity album = LivePlayTest.opened(Robolectric.buildActivity(AlbumActivity.class)).get();
        ListView list = album.findViewById(R.id.album_list);
        assertEquals(1, list.getAdapter().getCount());
        // The item's thumbnail comes from the file saved at the thumbnail path.
        assertNotNull(((AlbumItem) list.getAdapter().getItem(0)).getThumbnail());
    }
}
