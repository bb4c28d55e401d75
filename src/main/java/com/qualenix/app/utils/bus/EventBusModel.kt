/*
 * Pairs an action key with an optional payload for events posted through BusUtil.
 */
package com.qualenix.app.utils.bus

import java.io.Serializable

data class EventBusModel(val eventBusAction: String, val eventBusObject: Any?) : Serializable
