/*
 * String helpers: trimming a builder's last character, pretty-printed Gson JSON, a size span over
 * part of a price text, phone-number masking, and a one-element push-registration array.
 */
package com.qualenix.app.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import com.google.gson.GsonBuilder
import com.qualenix.app.base.AppApplication

import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述:字符串操作
 */
object StringUtil {
    fun cutEndWith(data: StringBuilder): String {
        if (data.isNotEmpty()) {
            EvtLog.e("bug排查4", data.toString())
            EvtLog.e("bug排查5", data.substring(0, data.length - 1))
            // Drops exactly one trailing character, e.g. "a,b," becomes "a,b"; an empty builder
            // gives "".
            return data.substring(0, data.length - 1)
        }
        return ""
    }

    fun toJson(any: Any): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setPrettyPrinting()
        return gsonBuilder.create().toJson(any)
    }

    fun getHandlePriceText(price: String, textSize: Int, start: Int, end: Int): SpannableString {
        val spannableString = SpannableString(price)
        // The true flag makes textSize a dip value; start and end must lie within price or setSpan
        // throws.
        spannableString.setSpan(AbsoluteSizeSpan(textSize, true),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun encryptPhoneNumber(phone: String?): String {
        val phoneRegex = "(\\d{3})\\d{4}(\\d{4})".toRegex()
        // Masks the middle four of eleven digits, e.g. "12345678901" becomes "123****8901"; a null
        // phone throws because of !!.
        return phone!!.replace(phoneRegex, "$1****$2") // 中间四位替换为*
    }

    fun getPushInfo(): JSONArray {
        val jsonObject = JSONObject()
        jsonObject.put("channel", "getui")
        jsonObject.put("client_push_id", AppApplication.mPushCid.toString() + "")
        val array = JSONArray()
        array.put(jsonObject)
        return array
    }
}
