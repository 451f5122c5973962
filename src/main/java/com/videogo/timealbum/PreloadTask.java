/*
 * Fills in missing cover details for a window of at most ten entries of the manager's cloudFiles
 * list, starting at index. It first joins the ids of entries whose cover picture is empty into one
 * comma-separated string and sends a single detail query through the API client. It then copies
 * each returned detail into the entry with the same file id. The manager's shared cancelled flag
 * is checked between steps, and the task stops as soon as it is set.
 */
package com.videogo.timealbum;

import android.text.TextUtils;

import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

import unnamed.ApiClientHolder;

public final class PreloadTask implements Runnable {
    final TimeAlbumManager manager;
    final int index;

    public PreloadTask(TimeAlbumManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final void run() {
        // Example: if entries 5 and 7 of the window lack covers, this holds "id5,id7"; a comma is
        // added only before the second and later ids.
        StringBuffer fileIds = new StringBuffer();

        // collect the ids of up to ten files that still lack a cover
        for (int i = index; i < manager.cloudFiles.size() && i < index + 10; ++i) {
            if (manager.cancelled) {
                return;
            }

            CloudFile cloudFile = manager.cloudFiles.get(i);
            if (TextUtils.isEmpty(cloudFile.getCoverPic())) {
                if (fileIds.length() > 0) {
                    fileIds.append(",");
                }

                fileIds.append(cloudFile.getFileId());
            }
        }

        // No query is sent when every entry in the window already has a cover or the window starts
        // past the end of the list.
        if (!TextUtils.isEmpty(fileIds.toString())) {
            CloudDetailInfo detailInfo = new CloudDetailInfo();
            detailInfo.setFileIds(fileIds.toString());

            List<CloudFile> details = null;

            try {
                details = ApiClientHolder.getInstance().queryCloudDetailFiles(detailInfo);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }

            // A null result from a caught network exception, or an empty list, leaves the entries
            // untouched.
            if (details != null && details.size() > 0) {
                int i = 0;

                while(true) {
                    if (i >= details.size()) {
                        break;
                    }

                    if (manager.cancelled) {
                        break;
                    }

                    CloudFile detail = details.get(i);

                    // Each detail is matched only against the same ten-entry window, and the first
                    // entry with an equal file id receives the copy.
                    for(int j = index; j < manager.cloudFiles.size() && j < index + 10; ++j) {
                        if (manager.cancelled) {
                            return;
                        }

                        CloudFile cloudFile = manager.cloudFiles.get(j);
                        if (TextUtils.equals(cloudFile.getFileId(), detail.getFileId())) {
                            cloudFile.copy(detail);
                            break;
                        }
                    }

                    ++i;
                }
            }
        }

    }
}
