/*
 * Static helpers that add, update and remove picture and video rows in the content provider at
 * Image.Media.CONTENT_URI, matching on filePath for updates and deletes. Both insert methods go
 * through insertRecord, which fills a row with camera, device, time, type, paths, channel and the
 * current user's name. clearDownloads stops the download service when its status is 1, deletes the
 * files of type-2 rows from storage and then removes those rows in one batch.
 */
package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezplayer.utils.Utils;
import com.videogo.arouter.player.EZDownloadService;
import com.videogo.filesmgt.Image;
import com.videogo.pre.model.user.UserInfo;

import unnamed.Logger;
import unnamed.ThumbnailCreator;
import unnamed.UserManager;

public class DatabaseUtil {
    private static String logTag = "DatabaseUtil";

    /**
     * Column order matters, because clearDownloads reads _id, filePath, thumbPath and type by
     * positions 0, 4, 5 and 6.
     */
    private static final String[] projection = new String[]{
            "_id",
            "deviceID",
            "cloudfileId",
            "channelNo",
            "filePath",
            "thumbPath",
            "type"
    };

    /**
     * Stored as type 2, the only type whose start and stop times are kept.
     */
    public static Uri insertVideoRecord(Context context, String cameraId,
                                        String deviceId,
                                        int channelNo, long osdTime,
                                        String picturePath,
                                        String thumbnailFilePath, long videoStartTime, long videoStopTime) {
        return insertRecord(context, cameraId, deviceId, osdTime, picturePath, thumbnailFilePath, 2, channelNo, videoStartTime, videoStopTime);
    }

    /**
     * Returns the new row's Uri, or null if the insert throws.
     */
    private static Uri insertRecord(Context context, String cameraId, String deviceId, long time, String filePath, String thumbnailFilePath, int type, int channelNo, long videoStartTime, long videoStopTime) {
        String tag = logTag;
        String format = "cameraID:%s,  deviceID:%s, time:%d, filePath:%s,thumbnailFilePath:%s, type:%d, channelNo:%d, cloudFileId:%d, isComplete:%s, videoStartTime:%d, long videoStopTime:%d";
        Object[] args = new Object[11];
        args[0] = cameraId;
        args[1] = deviceId;
        args[2] = time;
        args[3] = filePath;
        args[4] = thumbnailFilePath;
        args[5] = type;
        args[6] = channelNo;
        // The log's cloudFileId and isComplete slots get null and the fixed text "true", not
        // values from the row.
        args[7] = null;
        args[8] = "true";
        args[9] = videoStartTime;
        args[10] = videoStopTime;
        Logger.debug(tag, String.format(format, args));
        // Only type 0 gets a thumbnail created here, from filePath with "jpg".
        if (type == 0) {
            ThumbnailCreator creator = new ThumbnailCreator(context);
            creator.createThumbnail(filePath, "jpg");
        }


        ContentValues values = new ContentValues(12);
        values.put("cameraID", cameraId);
        values.put("deviceID", deviceId);
        values.put("osdTime", time);
        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbnailFilePath);
        UserManager userManager = UserManager.INSTANCE;
        UserInfo userInfo = UserManager.getUserInfo();
        // Rows are tagged with the current username, or an empty string when no user info is
        // available.
        values.put("user", userInfo != null ? userInfo.getUsername() : "");

        // New rows start with downloadComplete 0 and no cloud file id.
        values.put("downloadComplete", 0);
        values.put("channelNo", channelNo);
        values.put("cloudfileId", (String) null);
        // Types other than 2 get zero start and stop times, whatever the caller passed.
        if (type != 2) {
            values.put("videoStartTime", 0);
            values.put("videoStopTime", 0);
        } else {
            values.put("videoStartTime", videoStartTime);
            values.put("videoStopTime", videoStopTime);
        }

        try {
            Image.Media image = null;
            return context.getContentResolver().insert(image.CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error(logTag, "insertImageDatabase: " + e);
            return null;
        }

    }

    /**
     * Sets downloadComplete back to 0 on every row with this filePath and returns how many rows
     * were updated.
     */
    public static int resetDownloadState(Context context, String filePath) {
        ContentValues values = new ContentValues(8);
        values.put("filePath", filePath);
        values.put("downloadComplete", 0);

        Image.Media image = null;
        return context.getContentResolver().update(image.CONTENT_URI, values, "filePath = ?", new String[]{String.valueOf(filePath)});
    }

    /**
     * Sets type 1 on every row with this filePath and returns the count updated.
     */
    public static int markFileType(Context context, String filePath) {
        ContentValues values = new ContentValues(8);
        values.put("filePath", filePath);
        values.put("type", 1);

        Image.Media image = null;
        return context.getContentResolver().update(image.CONTENT_URI, values, "filePath = ?", new String[]{String.valueOf(filePath)});
    }

    /**
     * Removes matching rows only; the files on disk stay in place.
     */
    public static int deleteImage(Context context, String filePath) {
        Image.Media image = null;
        int deleted = context.getContentResolver().delete(image.CONTENT_URI, "filePath = ?", new String[]{String.valueOf(filePath)});
        Logger.logInfo(logTag, "delete image:" + deleted);
        return deleted;
    }


    public static void clearDownloads(Context context) {
        EZDownloadService service = ARouter.getInstance().navigation(EZDownloadService.class);
        // Status 1 makes the service stop before any files or rows are removed.
        if (service.getStatus() == 1) {
            service.stopDownload();
        }

        Cursor cursor = null;
        try {
            Image.Media image = null;
            // If the query throws, cursor stays null and nothing is deleted.
            cursor = context.getContentResolver().query(image.CONTENT_URI, projection, "type = '2'", null, "createdTime DESC");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    StringBuilder builder = new StringBuilder();

                    while (!cursor.isAfterLast()) {
                        String filePath = cursor.getString(4);
                        String thumbPath = cursor.getString(5);
                        // Repeats the query's type filter row by row.
                        if (cursor.getInt(6) == 2) {
                            if (Utils.isFileExists(filePath)) {
                                Utils.deleteFile(filePath);
                            }

                            if (Utils.isFileExists(thumbPath)) {
                                Utils.deleteFile(thumbPath);
                            }

                            // Builds a single selection such as "_id in(3,7,9)" so that all
                            // matching rows go in one delete call.
                            if (builder.length() == 0) {
                                builder.append("_id in(");
                                builder.append(cursor.getInt(0));
                            } else {
                                builder.append(",");
                                builder.append(cursor.getInt(0));
                            }
                        }

                        cursor.moveToNext();
                    }

                    if (builder.length() > 0) {
                        builder.append(")");
                        Image.Media image = null;
                        int deleted = context.getContentResolver().delete(image.CONTENT_URI, builder.toString(), null);
                        Logger.logInfo(logTag, "delete downloads:" + deleted);
                        // The early return still passes through finally, so the cursor is closed.
                        return;
                    }
                }
            } finally {
                cursor.close();
            }

        }

    }

    /**
     * Writes channel 0 and zero video times; the caller's type is stored as given and decides
     * whether a thumbnail is made.
     */
    public static Uri insertImageRecord(Context context, String cameraId, String deviceId, long time, String filePath, String thumbnailFilePath, int type) {
        return insertRecord(context, cameraId, deviceId, time, filePath, thumbnailFilePath, type, 0, 0L, 0L);
    }
}
