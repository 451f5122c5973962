package com.hikvision.hikconnect.album

import java.io.File

/** A picture or video of the album, with its thumbnail (of the same name) when there is one. */
class AlbumItem(val file: File) {

    val isVideo: Boolean
        get() = file.name.endsWith(".mp4")

    val thumbnail: File?
        get() = (listOf(".jpg", ".jpeg").map { File(File(file.parentFile.parentFile, "Thumbnails"), file.nameWithoutExtension + it) }
            + File(File(file.parentFile, "thumbnails"), file.name)).firstOrNull { it.length() > 0 }

    /** Removes the file and its thumbnail. */
    fun delete() {
        thumbnail?.delete()
        file.delete()
    }

    companion object {
        /**
         * The pictures that capture took, those saved of a device (in its folder under "pictures") and the
         * videos that record and download wrote, newest first.
         */
        fun list(root: File): List<AlbumItem> {
            val files = ArrayList<File>()
            File(root, "Pictures").listFiles { _, name -> name.endsWith(".jpg") }?.let { files.addAll(it) }
            File(root, "pictures").listFiles()?.forEach { device -> device.listFiles { _, name -> name.endsWith(".jpg") }?.let { files.addAll(it) } }
            File(root, "Videos").listFiles { _, name -> name.endsWith(".mp4") }?.let { files.addAll(it) }
            return files.sortedByDescending { it.lastModified() }.map { AlbumItem(it) }
        }
    }
}
