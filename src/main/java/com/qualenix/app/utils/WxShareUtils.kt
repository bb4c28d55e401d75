package com.qualenix.app.utils

import android.content.Context
import android.graphics.Bitmap
import com.qualenix.app.base.AppApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 微信分享, through the app's registered AppApplication.mIwxApi. The callers are JavaScript
 * bridge methods off the main thread, so nothing here touches the UI; without WeChat the SDK
 * just declines the request.
 */
object WxShareUtils {

    private const val THUMB_SIZE = 150

    /**
     * 分享网页; isCircle shares to Moments (朋友圈), otherwise to a chat.
     */
    fun shareWeb(context: Context, isCircle: Boolean, url: String, title: String, description: String, thumb: Bitmap) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        // WeChat refuses thumbs over 32 KB, so the picture is scaled down first.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true))
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = if (isCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        AppApplication.INSTANCE.mIwxApi.sendReq(req)
    }

    /**
     * 打开微信
     */
    fun openWxApp(context: Context) {
        AppApplication.INSTANCE.mIwxApi.openWXApp()
    }
}
