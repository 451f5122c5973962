package com.videogo.filesmgt;

import android.net.Uri;
import android.provider.MediaStore;

/** A picture or video the app saved of a camera: its files and the time range it holds. */
public class Image {
    /** The saved pictures' content provider: a row a picture, by its columns' names. */
    public static final class Columns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.hikvision.hikconnect.images/image");
    }

    /** 0 a picture; 1 or 2 a video, whose file is the clip and whose thumbnail is its picture. */
    public int type;
    public String deviceId;
    public int channelNo;
    public String filePath;
    public String thumbnailsPath;
    public long startTime;
    public long stopTime;
    public long createTime;

    /** The media store the records of saved pictures and videos go through: Android's own. */
    public static final class Media {
        public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    }
}
