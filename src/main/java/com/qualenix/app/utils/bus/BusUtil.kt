package com.qualenix.app.utils.bus

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus (EventBus default instance), carrying EventBusModel actions between
 * screens. Subscribers handle them in onEventMainThread.
 */
object BusUtil {

    /**
     * A screen that was given no follow-up event (e.g. after login) posts null, which sends
     * nothing.
     */
    fun post(model: EventBusModel?) {
        if (model != null) {
            EventBus.getDefault().post(model)
        }
    }

    /**
     * Registering twice is ignored, so a screen may call this from more than one place.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
