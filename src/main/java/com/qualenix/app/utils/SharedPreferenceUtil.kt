/*
 * Reads and writes single values and whole serialized objects in private SharedPreferences files
 * named by the caller. Reads fall back to fixed defaults when the key is empty or absent: "" for
 * strings, false, -1 for ints and floats, 0 for longs. Whole objects are Java-serialized,
 * Base64-encoded and stored as a string under a key equal to the file name, then decoded back in
 * getObject. Writes use apply, and the write methods are synchronized on this object.
 */
package com.qualenix.app.utils

import android.content.Context
import android.text.TextUtils
import android.util.Base64

import com.qualenix.app.base.AppApplication

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * 描述: SharedPreference工具类
 */
object SharedPreferenceUtil {
    private const val TAG = "SharedPreferenceUtil"
    private val INVALID_CODE = -1

    fun getStringValueByKey(fileName: String, key: String): String {
        return if (!TextUtils.isEmpty(key)) {
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "")!!
        } else ""

    }

    fun getBooleanValueByKey(fileName: String, key: String): Boolean {
        return if (!TextUtils.isEmpty(key)) {
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false)
        } else false
    }

    fun getIntegerValueByKey(fileName: String, key: String): Int {
        return if (!TextUtils.isEmpty(key)) {
            // -1 is returned both for an empty key and for a key with no stored int, so callers
            // cannot tell these apart from a stored -1.
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, INVALID_CODE)
        } else INVALID_CODE
    }

    fun getLongrValueByKey(fileName: String, key: String): Long {
        return if (!TextUtils.isEmpty(key)) {
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, 0L)
        } else {
            0L
        }
    }

    fun getIntegerValueByKey(fileName: String, key: String, defaultValue: Int): Int {
        return if (!TextUtils.isEmpty(key)) {
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue)
        } else defaultValue
    }

    fun getFloatValueByKey(fileName: String, key: String): Float {
        return if (!TextUtils.isEmpty(key)) {
            AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).getFloat(key, INVALID_CODE.toFloat())
        } else {
            INVALID_CODE.toFloat()
        }
    }

    @Synchronized
    fun saveValue(fileName: String, key: String, value: Any?) {
        // An empty key means nothing is written.
        if (!TextUtils.isEmpty(key)) {
            val editor = AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
            // A null value returns before apply, so the existing entry for the key is left as it
            // is.
            if (value == null) {
                return
            }
            when {
                value is String -> editor.putString(key, value.toString())
                value is Int -> editor.putInt(key, value)
                value is Boolean -> editor.putBoolean(key, value)
                value is Float -> editor.putFloat(key, value)
                value is Long -> editor.putLong(key, value)
            }
            // Types other than String, Int, Boolean, Float and Long match no branch, so apply runs
            // with nothing queued and the call has no effect.
            editor.apply()
        }
    }

    @Synchronized
    fun removeValue(fileName: String, key: String) {
        if (!TextUtils.isEmpty(key)) {
            val editor = AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
            editor.remove(key)
            editor.apply()
        }
    }

    //保存整个对象
    @Synchronized
    fun saveObject(fileName: String, obj: Any) {
        val editor = AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        // The key is the file name itself, which is where getObject looks; if serialization fails,
        // object2String returns null and that null is what gets put.
        editor.putString(fileName, object2String(obj))
        editor.apply()
    }

    //读取保存的整个对象，出错时返回新建的实例
    fun <T> getObject(fileName: String, clazz: Class<T>): T? {
        var newT: T? = null
        try {
            // The class needs a no-argument constructor; if newInstance throws, newT stays null
            // and the catch returns null.
            newT = clazz.newInstance()
            val objectString = AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getString(fileName, null)
            // Returns null when nothing is stored, the fresh instance when decoding yields null,
            // and the cast value otherwise; an exception from the cast also gives the fresh
            // instance.
            return if (objectString != null) {
                UncheckedUtil.cast<T>(string2Object(objectString) ?: return newT)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            return newT
        }
    }

    private fun object2String(`object`: Any): String? {
        var objectString: String? = null
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(`object`)
            val outputStreamByteArr = byteArrayOutputStream.toByteArray()
            // Base64 turns the binary serialized bytes into text that a string preference can
            // hold; the object must be Serializable or writeObject throws an IOException and the
            // result is null.
            val byteArr = Base64.encode(outputStreamByteArr, Base64.DEFAULT)
            objectString = String(byteArr)
            objectOutputStream.close()
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

        return objectString
    }

    private fun string2Object(objectString: String): Any? {

        var `object`: Any? = null
        val byteArr = objectString.toByteArray()
        // Reverses object2String: Base64 text back to bytes, then readObject; a read failure is
        // printed and gives null.
        val inputEncodeByteArr = Base64.decode(byteArr, Base64.DEFAULT)
        val byteArrayInputStream = ByteArrayInputStream(inputEncodeByteArr)
        try {
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            `object` = objectInputStream.readObject()
            objectInputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return `object`
    }

    fun clearObject(fileName: String) {
        val editor = AppApplication.instance!!.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        // Clears every key in the file, not just the stored object's key.
        editor.clear()
        editor.apply()
    }


    fun saveSellFrom(from: String?) {
        // A null value is stored as "", so getSellFrom never sees null.
        saveValue("sell_from_or_params", "sell_from", from ?: "")
        // The read-back already shows the new value because apply updates the in-memory
        // preferences at once.
        EvtLog.d("devuser", "getSellFrom=" + getSellFrom())
    }

    fun saveSellParams(param: String?) {
        saveValue("sell_from_or_params", "sell_params", param ?: "")
        EvtLog.d("devuser", "getSellParams=" + getSellParams())
    }

    fun getSellFrom(): String {
        return getStringValueByKey("sell_from_or_params", "sell_from")
    }

    fun getSellParams(): String {
        return getStringValueByKey("sell_from_or_params", "sell_params")
    }

}
