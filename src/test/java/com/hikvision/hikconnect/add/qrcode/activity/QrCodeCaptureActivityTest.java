package com.hikvision.hikconnect.add.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hikvision.hikconnect.add.AddFlow;
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity;
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity;
import com.mcu.iVMS.ui.control.devices.qrcode.ScanResultActivity;
import com.videogo.pre.CloudStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import hoststub.ShadowSceneCamera;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeCaptureActivityTest {

    private static final String LABEL = "C00000008\nGHIJKL\nDS-2CD2043G0-I";

    @Rule
    public final CloudStub.Session cloud = new CloudStub.Session();

    /** The label's code in front of the camera opens the search of its device, with its serial and verification code. */
    @Test
    public void scannedLabelOpensTheDevicesSearch() throws Exception {
        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, null, LABEL);
        Intent next = AddFlow.next(activity);
        assertEquals(SeriesNumSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C00000008", next.getStringExtra("SerialNo"));
        assertEquals("GHIJKL", next.getStringExtra("verify_code"));
    }

    /** A code that is no label is refused as an illegal serial, and scanning goes on. */
    @Test
    public void codeThatIsNoLabelIsRefused() throws Exception {
        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, null, "Just some words");
        CloudStub.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.serial_number_is_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** A LAN access code hands its devices to the result page, which adds them as local devices. */
    @Test
    public void lanAccessCodeOpensItsDevices() throws Exception {
        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, null, "LANACCESS:Shop|shop.example|8000|admin|pw");
        Intent next = AddFlow.next(activity);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The pen opens the local add of a device by address; the flash switch turns the torch on and off. */
    @Test
    public void penOpensLocalAddAndFlashSwitchesTheTorch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, null, null);
        CloudStub.idleUntil(() -> ShadowSceneCamera.lastOpened != null);
        CheckBox flash = activity.findViewById(R.id.flash_switch);
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, ShadowSceneCamera.lastOpened.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, ShadowSceneCamera.lastOpened.getParameters().getFlashMode());

        ViewGroup rightButtons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(1);
        rightButtons.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("device_action_key", -1));
    }

    /** A subsystem's scan tells what to scan: a detector's code, or a wireless device's. */
    @Test
    public void subsystemScanTipNamesWhatIsScanned() {
        Intent detector = new Intent().putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 1).putExtra("com.videogoEXTRA_IS_DETECTOR", true);
        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, detector, null);
        assertEquals(activity.getString(R.string.detector_qrcode_tips),
                ((android.widget.TextView) activity.findViewById(R.id.detect_tips)).getText().toString());
        activity = AddFlow.scan(QrCodeCaptureActivity.class, new Intent().putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 1), null);
        assertEquals(activity.getString(R.string.wireless_device_qrcode_tips),
                ((android.widget.TextView) activity.findViewById(R.id.detect_tips)).getText().toString());
    }

    /** A picture picked from the gallery is read for its code, which goes the way of a scanned one. */
    @Test
    public void galleryPictureIsScanned() throws Exception {
        BitMatrix code = new QRCodeWriter().encode(LABEL, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Gallery.path = file.getPath();

        QrCodeCaptureActivity activity = AddFlow.scan(QrCodeCaptureActivity.class, null, null);
        activity.findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        Intent next = AddFlow.next(activity);
        assertEquals(SeriesNumSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C00000008", next.getStringExtra("SerialNo"));
    }

    /** The gallery's pictures: each is the one file set here. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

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
}
