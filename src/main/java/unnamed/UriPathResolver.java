/*
 * A file: address gives its path directly. Any other address is queried through the content
 * resolver for the DATA column, and the first row's value is the path. The cursor closes when the
 * try block ends.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file behind a picked picture's address. */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    /** The file path, or null when the address names no file. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A query that throws is logged and ends as null, the same as an address with no row.
            Logger.logError("UriPathResolver", "no path for " + uri, e);
        }
        return null;
    }
}
