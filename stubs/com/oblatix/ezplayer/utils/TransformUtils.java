// Stand-in for the native converter that rewraps a recorded stream file as MP4
// (com.oblatix.ezplayer.utils.TransformUtils). The stand-in players record a plain stream with no
// container to rewrap, so it copies the stream into the MP4 file as it is.
package com.oblatix.ezplayer.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransformUtils {

    /** Writes the stream file src to dst; src is removed afterwards when deleteSource is set. */
    public static boolean transToMp4(String src, String dst, boolean deleteSource) {
        try {
            Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return false;
        }
        if (deleteSource) {
            new File(src).delete();
        }
        return true;
    }
}
