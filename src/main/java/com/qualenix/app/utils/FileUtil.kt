/*
 * Resolves the File behind a picture-selector LocalMedia, choosing the compressed path first, then
 * the original, then the cropped one, and the plain path last. On Android Q and later that plain
 * path is parsed as a URI and turned into a filesystem path by querying the MediaStore DATA column
 * through the application instance.
 */
package com.qualenix.app.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.base.AppApplication
import java.io.File

object FileUtil {
    /**
     * 判断当前media 是 获取裁剪、压缩、原图file
     * @param fileMedia
     */
    fun getLocalMediaFile(fileMedia: LocalMedia): File {
        // The order of these checks sets priority: a media item that is both compressed and cut
        // resolves to the compressed file.
        val file = if (fileMedia.isCompressed) {
            val compressPath = fileMedia.compressPath
            File(compressPath)
        } else if (fileMedia.isOriginal) {
            val originalPath = fileMedia.originalPath
            File(originalPath)
        } else if (fileMedia.isCut) {
            val cutPath = fileMedia.cutPath
            File(cutPath)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val compatFile = AppApplication.INSTANCE
                val uri = Uri.parse(fileMedia.path)
                File(getRealPathFromUri(compatFile, uri))
            } else {
                val path = fileMedia.path
                File(path)
            }
        }
        return file
    }

    /**
     * Reads the DATA column of the first row the resolver returns for the URI; the finally block
     * closes the cursor even when the query or the read throws, and such exceptions reach the
     * caller.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }
}
