/*
 * Sends analytics events through the Sensors Analytics SDK singleton. It holds property-name
 * constants for building event payloads and thin wrappers for custom events and screen views. The
 * two vararg helpers turn flat key/value argument lists into a JSONObject and pass it to the fixed
 * "view_material" or "click_material" event.
 */
package com.qualenix.app.utils

import android.app.Activity

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import org.json.JSONObject

/**
 * 描述:神策事件
 */
object SensorsEventUtils {
    /**
     * Property names, each equal to its own identifier, used as keys in the JSON payloads passed
     * to the track methods.
     */
    val current_page_url = "current_page_url"
    val page_type = "page_type"
    val card_id = "card_id"
    val card_type = "card_type"
    val material_id = "material_id"
    val material_type = "material_type"
    val material_position = "material_position"
    val material_link = "material_link"
    val url = "url"
    val referrer_page_type = "referrer_page_type"

    fun trackEvent(eventName: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    fun trackMaterialEvent(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track("view_material", properties)
    }

    fun trackClickEvent(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track("click_material", properties)
    }

    fun trackViewScreen(activity: Activity) {
        SensorsDataAPI.sharedInstance().trackViewScreen(activity)
    }

    fun trackViewScreen(fragment: Fragment) {
        SensorsDataAPI.sharedInstance().trackViewScreen(fragment)
    }

    fun newTrackMaterialEvent(vararg args: String) {
        // Arguments must come in key/value pairs; an odd count drops the whole event silently,
        // with nothing tracked.
        if (args.size % 2 != 0) {
            return
        }

        val jsonObject = JSONObject()
        for (it in args.indices) {
            if (it % 2 == 0) {
                // Only even indices start a pair, so ("material_id", "7", "url", "x") becomes
                // {"material_id":"7","url":"x"}; a repeated key keeps its last value because put
                // overwrites.
                jsonObject.put(args[it], args[it + 1])
            }
        }
        trackMaterialEvent(jsonObject)
    }

    fun newTrackClickEvent(vararg args: String) {
        // Same pairing rule as newTrackMaterialEvent: an odd argument count means no click event
        // is sent.
        if (args.size % 2 != 0) {
            return
        }

        val jsonObject = JSONObject()
        for (it in args.indices) {
            if (it % 2 == 0) {
                jsonObject.put(args[it], args[it + 1])
            }
        }
        trackClickEvent(jsonObject)
    }
}
