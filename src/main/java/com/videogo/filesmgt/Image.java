package com.videogo.filesmgt;

import android.net.Uri;
import android.provider.MediaStore;

/** A picture or video the app saved of a camera: its files and the time range it holds. */
public class Image {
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
