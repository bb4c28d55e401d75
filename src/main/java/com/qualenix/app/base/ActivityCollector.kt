package com.qualenix.app.base

import android.app.Activity

/**
 * The activities that are alive now, in the order they were created. BaseActivity adds each one in
 * onCreate and removes it in onDestroy.
 */
object ActivityCollector {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
