package com.qualenix.app.config

import java.io.Serializable

/**
 * The envelope of every backend answer. code "0" (or "1001") is success with data as payload;
 * any other code carries its reason in msg or message (see RxSubscriber).
 */
class ActionResult<out T> : Serializable {
    var code: String? = null
    var msg: String? = null
    var message: String? = null
    val data: T? = null
}
