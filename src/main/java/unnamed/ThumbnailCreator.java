package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.videogo.util.BitmapUtils;

import java.io.File;

/**
 * Makes the small copy of a saved picture that the album lists: a JPEG 160 px wide, kept beside
 * the pictures' folder in "Thumbnails" under the picture's name, as the player files its
 * thumbnails.
 */
public class ThumbnailCreator {

    private static final int WIDTH = 160;

    public ThumbnailCreator(Context context) {
    }

    /** Returns the thumbnail's path, or null when the picture cannot be read. */
    public String createThumbnail(String filePath, String extension) {
        File picture = new File(filePath);
        Bitmap bitmap = BitmapUtils.decodeFile(picture, WIDTH, 0);
        if (bitmap == null) {
            return null;
        }
        String name = picture.getName();
        int dot = name.lastIndexOf('.');
        File folder = new File(picture.getAbsoluteFile().getParentFile().getParentFile(), "Thumbnails");
        String path = new File(folder, (dot < 0 ? name : name.substring(0, dot)) + "." + extension).getPath();
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, WIDTH, WIDTH * bitmap.getHeight() / bitmap.getWidth(), true);
        return BitmapUtils.saveJpeg(thumbnail, path) ? path : null;
    }
}
