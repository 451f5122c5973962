/*
 * Loads and caches cover images for a list of cloud files that are shown one after another at
 * playInterval. preloadImages estimates how many images must be buffered ahead from averaged load
 * times, and runLoadImage submits one default-pool task per uncached file from loadIndex onward.
 * Each task fetches missing cover details, resolves the decrypt key, downloads the image with up
 * to two attempts and stores it in bitmapCache under the file id. The tasks read the shared flags
 * cancelled and decryptFailed and the positions currentIndex and minLoadIndex, and loadingCount
 * tracks unfinished tasks under the manager's monitor. stopPlay clears the cache and then joins
 * the load thread.
 */
package com.videogo.timealbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.videogo.device.DeviceInfoEx;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ThreadManager;

import java.util.List;
import java.util.Map;

import unnamed.ApiClientHolder;
import unnamed.ImageLoadThread;
import unnamed.Logger;
import unnamed.ResourceIds4;

public class TimeAlbumManager {
    private static InternalHandler sInternalHandler;
    private Context context;
    /**
     * Span of playback in milliseconds to keep buffered; preloadImages queues loads while it
     * exceeds the cache size times playInterval.
     */
    public long cacheImageTime;
    /**
     * Read by load tasks and PreloadTask before each step; once true they stop working and discard
     * results.
     */
    public boolean cancelled;
    public List<CloudFile> cloudFiles;
    /**
     * Set by a load task when an encrypted cover has no key; after that runLoadImage queues
     * nothing and running tasks skip loading.
     */
    public boolean decryptFailed;
    public DeviceInfoEx deviceInfo;
    private Bitmap failBitmap;
    private ImageLoader imageLoader;
    public ImageLoadThread loadThread;
    /**
     * Running average of per-image load time in milliseconds, built from samples clamped to
     * 2000–8000.
     */
    public long loadImageTime;
    public TimeAlbumListener listener;
    private DisplayImageOptions displayOptions;
    /**
     * Number of submitted load tasks that have not reached their final decrement; every change and
     * read is inside a synchronized block on the manager.
     */
    private int loadingCount;
    /**
     * Captured by each task at submission; if it changed before the task finishes, the task's
     * bitmap is not cached.
     */
    public int currentIndex;
    /**
     * Next position in cloudFiles that runLoadImage will examine; runLoadImage only ever increases
     * it.
     */
    public int loadIndex;
    /**
     * Tasks whose position is below this value skip the download or drop the result.
     */
    public int minLoadIndex;
    public long playInterval;
    public boolean paused;
    public boolean waiting;
    public int pendingCount;
    public Map<String, Bitmap> bitmapCache;
    public SurfaceHolder surfaceHolder;
    public Object lock;
    public static abstract interface TimeAlbumListener {
    }
    /**
     * The notify call must hold the monitor of lock, which the synchronized block provides; only
     * one waiting thread is woken.
     */
    public final void resume() {
        synchronized (this.lock) {
            this.waiting = false;
            this.lock.notify();
        }
    }

    /**
     * Stops when count tasks have been submitted, the list ends, or cancelled or decryptFailed is
     * set. Files already in bitmapCache are passed over without using up count, but loadIndex
     * advances past every file examined.
     */
    private void runLoadImage(int count) {
        Logger.logDebug("TimeAlbumManager", "runLoadImage:" + count + ", image list size:" + this.bitmapCache.size());

        while (loadIndex < cloudFiles.size() && count > 0 && !this.cancelled && !decryptFailed) {
            final CloudFile cloudFile = cloudFiles.get(loadIndex);
            if (this.bitmapCache.get(cloudFile.getFileId()) == null) {
                // Position and play index are fixed now so the task can tell later whether
                // playback has moved on.
                final int index = this.loadIndex;
                final int playIndex = this.currentIndex;
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (!cancelled && !decryptFailed) {
                            long tmLoadImageStart = System.currentTimeMillis();
                            int mLoadCount = 0;
                            Bitmap mBitmap = null;
                            // With no cover yet, this file's details are queried first; a failed
                            // or empty query leaves the cover empty, and the load is skipped
                            // below.
                            if (TextUtils.isEmpty(cloudFile.getCoverPic())) {
                                CloudDetailInfo detailInfo = new CloudDetailInfo();
                                detailInfo.setFileIds(cloudFile.getFileId());
                                List<CloudFile> details = null;

                                try {
                                    details = ApiClientHolder.getInstance().queryCloudDetailFiles(detailInfo);
                                } catch (VideoGoNetSDKException e) {
                                    e.printStackTrace();
                                }

                                if (details != null && details.size() > 0) {
                                    cloudFile.copy(details.get(0));
                                }
                            }

                            if (!cancelled && !decryptFailed && !TextUtils.isEmpty(cloudFile.getCoverPic())) {
                                String decryptKey = RemoteListUtil.getDecryptKey(deviceInfo, cloudFile.getKeyChecksum());
                                // A non-empty checksum with no key found sets decryptFailed, which
                                // ends this load and stops later ones from being queued or loaded.
                                if (!TextUtils.isEmpty(cloudFile.getKeyChecksum()) && TextUtils.isEmpty(decryptKey)) {
                                    // encrypted cover without a usable key
                                    decryptFailed = true;
                                } else {
                                    String url = RemoteListUtil.getCoverUrl(cloudFile.getCoverPic(), cloudFile.getKeyChecksum(), decryptKey);
                                    // The download is skipped entirely when the position is
                                    // already below minLoadIndex or playback moved on after
                                    // submission.
                                    if (index >= minLoadIndex && currentIndex == playIndex) {
                                        Logger.logDebug("TimeAlbumManager", "loadImage index:" + index + ", fileId:" + cloudFile.getFileId());

                                        // up to two attempts
                                        while (mBitmap == null && mLoadCount < 2) {
                                            mBitmap = imageLoader.loadImageSync(url, displayOptions);
                                            ++mLoadCount;
                                        }

                                        // After two failed attempts the placeholder is used; it is
                                        // drawn once and shared until clearCache recycles it.
                                        if (mBitmap == null) {
                                            if (failBitmap == null) {
                                                failBitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(ResourceIds4.AlarmCategoryRes.my_cover));
                                            }
                                            mBitmap = failBitmap;
                                            Logger.logDebug("TimeAlbumManager", "load image fail url:" + url);
                                        }

                                        // Rechecked because playback may have moved during the
                                        // download, in which case the result is dropped.
                                        if (index >= minLoadIndex && currentIndex == playIndex) {
                                            bitmapCache.put(cloudFile.getFileId(), mBitmap);
                                            Logger.logDebug("TimeAlbumManager", "insert image index:" + index + ", fileId:" + cloudFile.getFileId() + ", imagelist size:" + bitmapCache.size());
                                        } else {
                                            Logger.logDebug("TimeAlbumManager", "over image index:" + index + ", fileId:" + cloudFile.getFileId());
                                        }

                                        // Example: loadImageTime 4000 with 1000 ms elapsed gives a
                                        // sample of 2000, so loadImageTime becomes 3000. A
                                        // cacheImageTime of 4000 then becomes (4000 + 6000) / 2 =
                                        // 5000, drifting toward twice the average load time.
                                        long tmLoadFinished = Math.min(8000L, Math.max(2000L, System.currentTimeMillis() - tmLoadImageStart));
                                        loadImageTime = (loadImageTime + tmLoadFinished) / 2L;
                                        cacheImageTime = (cacheImageTime + loadImageTime * 2L) / 2L;
                                        Logger.logDebug("TimeAlbumManager", "startTimeAlbumPlay mLoadImageTime:" + loadImageTime + ", mCacheImageTime:" + cacheImageTime);
                                    } else {
                                        Logger.logDebug("TimeAlbumManager", "over image index:" + index + ", fileId:" + cloudFile.getFileId());
                                    }
                                }
                            }
                        }

                        // Reached whether the task loaded, skipped or saw the cancel flag, so each
                        // submission is matched by one decrement.
                        synchronized (TimeAlbumManager.this) {
                            --loadingCount;
                        }
                    }
                });
                // Only newly submitted tasks use up count.
                --count;
                synchronized (this) {
                    ++this.loadingCount;
                }
            }

            ++this.loadIndex;
        }

    }

    /**
     * Sets the thread's stopped flag and blocks until the thread ends. An interrupt during join is
     * swallowed and the cleanup still runs, clearing the thread's callback and this field.
     */
    public final void stopLoadThread() {
        ImageLoadThread thread = this.loadThread;
        if (thread != null) {
            thread.stopped = true;
            try {
                thread.join();
            } catch (InterruptedException e) {
                // ignored
            }

            if (thread.callback != null) {
                thread.callback = null;
            }

            Logger.logInfo("AdThread", "exit");
            this.loadThread = null;
        }

    }

    public final void preloadImages() {
        // Loads more only while the buffered span is short of cacheImageTime. Example:
        // cacheImageTime 5000, playInterval 1000, 2 cached images and loadImageTime 3000 give
        // (5000 − 2000) / 1000 + 3 + 1 = 7, capped by the files remaining after loadIndex.
        if (!this.cancelled && !this.decryptFailed && this.cacheImageTime > (long)this.bitmapCache.size() * this.playInterval) {
            // images still missing from the cache time plus those that fit into one load time
            long mLoadTimeCount;
            // With an empty cache the load-time allowance is left out, so the first request is
            // only the gap plus one.
            if (this.bitmapCache.size() == 0) {
                mLoadTimeCount = 0L;
            } else {
                mLoadTimeCount = this.loadImageTime / this.playInterval;
            }

            int mLoadCountNeed = (int)((int)((this.cacheImageTime - (long)this.bitmapCache.size() * this.playInterval) / this.playInterval) + mLoadTimeCount + 1L);
            int loadCount = Math.min(cloudFiles.size() - loadIndex, mLoadCountNeed);
            int inFlight;
            synchronized (this) {
                inFlight = this.loadingCount;
            }
            // Unfinished tasks count toward the need; for example, a need of 7 with 4 in flight
            // submits 3.
            if (loadCount > inFlight) {
                this.runLoadImage(loadCount - inFlight);
            }

        }
    }

    /**
     * Recycling the shared placeholder and nulling it makes the next failed load draw a fresh one.
     */
    private void clearCache() {
        this.bitmapCache.clear();
        if (this.failBitmap != null && !this.failBitmap.isRecycled()) {
            this.failBitmap.recycle();
        }

        this.failBitmap = null;
    }

    public final void stopPlay() {
        Logger.logDebug("TimeAlbumManager", "stopTimeAlbumPlay");
        this.clearCache();
        this.stopLoadThread();
    }

    /**
     * Created lazily under the class lock, so all managers share one handler bound to the main
     * looper.
     */
    private static Handler getHandler() {
        synchronized(TimeAlbumManager.class) {
            if (sInternalHandler == null) {
                sInternalHandler = new InternalHandler();
            }

            return sInternalHandler;
        }
    }

    /**
     * The payload becomes args[0] of MessageData; the handler casts it to CloudFile for codes 1
     * and 2 and to Integer for code 3.
     */
    public final void sendMessage(int what, Object obj) {
        Handler handler = getHandler();
        handler.obtainMessage(what, new MessageData(this.listener, obj)).sendToTarget();
    }

    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            // Each known code is logged with the file id or the integer payload, and other codes
            // are ignored.
            MessageData data = (MessageData)message.obj;
            switch(message.what) {
                case 1:
                    Logger.logDebug("TimeAlbumManager", "MESSAGE_POST_IMAGE_CHANGED:" + ((CloudFile)data.args[0]).getFileId());
                    break;
                case 2:
                    Logger.logDebug("TimeAlbumManager", "MESSAGE_POST_IMAGE_DECRYPT:" + ((CloudFile)data.args[0]).getFileId());
                    break;
                case 3:
                    Logger.logDebug("TimeAlbumManager", "MESSAGE_POST_PLAY_END:" + ((Integer)data.args[0]).intValue());
            }

        }
    }

    /**
     * Pairs the listener current at send time with the message arguments.
     */
    static final class MessageData<Data> {
        final TimeAlbumListener listener;
        final Data[] args;

        MessageData(TimeAlbumListener listener, Data... args) {
            this.listener = listener;
            this.args = args;
        }
    }
}
