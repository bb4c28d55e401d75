package com.qualenix.app.service

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.fastjson.JSON
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.qualenix.app.base.AppApplication
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.utils.LogUtil

/**
 * Receives the push SDK callbacks.
 */
class XNYIntentService : GTIntentService() {

    /**
     * Called with the pid of the push service process
     */
    override fun onReceiveServicePid(context: Context, pid: Int) {
        LogUtil.loge(TAG, "onReceiveServicePid")
    }

    /**
     * Called when transparent message data arrives
     */
    override fun onReceiveMessageData(context: Context, gtTransmitMessage: GTTransmitMessage) {
        // Hands the message to the analytics push tracker before it is logged.
        PushAutoTrackHelper.onGeTuiReceiveMessageData(gtTransmitMessage)
        LogUtil.loge(TAG, "onReceiveMessageData   " + JSON.toJSONString(gtTransmitMessage))
    }

    /**
     * Called with the client ID; stores it in the application
     */
    override fun onReceiveClientId(context: Context, clientid: String) {
        Log.e(TAG, "onReceiveClientId -> clientid = $clientid")
        // Keeps the client ID in the application so code outside this service can reach it.
        AppApplication.mPushCid = clientid

    }

    /**
     * Called when the online state changes
     */
    override fun onReceiveOnlineState(context: Context, online: Boolean) {
        LogUtil.loge(TAG, "onReceiveOnlineState")
    }

    /**
     * Called with the result of a command
     */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        LogUtil.loge(TAG, "onReceiveCommandResult")
    }

    /**
     * Notification message is arrived
     */
    override fun onNotificationMessageArrived(context: Context, gtNotificationMessage: GTNotificationMessage) {
        LogUtil.loge(TAG, "onNotificationMessageArrived -> " + JSON.toJSONString(gtNotificationMessage))
        // Arrival of a notification triggers the in-app forward. A click is only tracked and
        // logged.
        processCustomMessage(context, gtNotificationMessage)
    }

    /**
     * Notification message is clicked
     */
    override fun onNotificationMessageClicked(context: Context, gtNotificationMessage: GTNotificationMessage) {
        PushAutoTrackHelper.onGeTuiNotificationClicked(gtNotificationMessage)
        LogUtil.loge(TAG, "onNotificationMessageClicked ->" + JSON.toJSONString(gtNotificationMessage))
    }


    /**
     * Forwards the notification as a local broadcast while the main page is in the foreground
     */
    private fun processCustomMessage(context: Context, gtNotificationMessage: GTNotificationMessage) {
        // Nothing is broadcast unless MainActivity is in the foreground.
        if (MainActivity.isForeground) {
            val title = gtNotificationMessage.getTitle();
            val content = gtNotificationMessage.getContent();
            // Receivers must register for this exact action string. They read the extras "title"
            // and "message", and the content goes under "message".
            val intent = Intent("MESSAGE_RECEIVED_ACTION")
            intent.putExtra("title", title)
            intent.putExtra("message", content)
            // LocalBroadcastManager keeps the broadcast inside this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

}
