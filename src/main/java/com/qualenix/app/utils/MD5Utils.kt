/*
 * Computes MD5 digests of strings, as lowercase hex, and of files, as Base64, and builds random
 * strings of decimal digits. The string and file digests catch any exception and return an empty
 * string. getBase64Str serves the file digest and can also be called directly.
 */
package com.qualenix.app.utils

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.Random

object MD5Utils {

    fun md5(plainText: String): String {
        var result = ""
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(plainText.toByteArray(charset("UTF-8")))
            val sb = StringBuilder()
            for (temp in digest) {
                val i = temp.toInt() and 0xff
                // Values below 16 get a leading zero so every byte yields two hex digits, e.g.
                // 0x0a gives "0a", and the 16-byte digest always makes 32 characters.
                if (i < 16)
                    sb.append('0')
                sb.append(Integer.toHexString(i))
            }
            result = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    //获取一个文件的md5值(可处理大文件)
    fun getFileMD5Base64String(file: File): String {
        try {
            val digest = MessageDigest.getInstance("MD5")
            val `in` = FileInputStream(file)
            // The whole file is mapped read-only in one region; use closes the stream after
            // mapping, and the mapping stays valid. Files over Int.MAX_VALUE bytes make map throw,
            // so the method returns an empty string.
            val buffer =
                `in`.use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length()) }
            digest.update(buffer)
            val md5 = digest.digest()
            return getBase64Str(md5)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    private fun getString(b: ByteArray): String {
        val buf = StringBuffer()
        for (i in b) {
            buf.append(i)
        }
        return buf.toString()
    }

    fun getBase64Str(md5: ByteArray): String {
        var base64Str = Base64.encodeToString(md5, Base64.DEFAULT)
        // Base64.DEFAULT adds line breaks; removing them leaves a single line, 24 characters for a
        // 16-byte digest.
        base64Str = base64Str.replace("\n", "")
        return base64Str
    }

    /**
     * Each character is drawn from 0 to 9; a length of zero or below gives an empty string because
     * the range is empty.
     */
    fun getRandom(length: Int): String {
        var str = ""
        val asd = Random()
        for (i in 0 until length) {
            str += asd.nextInt(10).toString()
        }
        return str
    }
}
