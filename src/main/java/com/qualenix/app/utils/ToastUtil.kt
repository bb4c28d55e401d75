/*
 * Shows Android toast messages from a Context, short or long, at the default position or centred,
 * and can also build a short toast without showing it so the caller can show it later. Each method
 * creates a new Toast with empty text and then sets the message. Only showText keeps its toast in
 * the shared field, which limits it to a single display.
 */
package com.qualenix.app.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * description: Toast工具类
 */
object ToastUtil {

    private var toast: Toast? = null

    /**
     * 显示短的Toast消息
     * @param context
     * @param msg
     */
    fun showToastShort(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    /**
     * 在屏幕中间显示短的Toast消息
     * @param context
     * @param msg
     */
    fun showCenterToastShort(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setText(msg)
        toast.show()
    }

    /**
     * 在屏幕中间显示长的Toast消息
     * @param context
     * @param msg
     */
    fun showCenterToastLong(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setText(msg)
        toast.show()
    }

    /**
     * 获取短的Toast消息（不显示）
     * @param context
     * @param msg
     */
    fun getToastShort(context: Context, msg: String): Toast {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setText(msg)
        return toast
    }

    /**
     * 显示长的Toast消息
     * @param context
     * @param msg
     */
    fun showToastLong(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast.setText(msg)
        toast.show()
    }

    // 只在首次调用时显示
    fun showText(context: Context, text: String) {
        if (toast == null) {
            val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.setText(text)
            toast.show()
            // Assigns the object's field, not the local of the same name. From then on every
            // showText call does nothing for as long as the process lives, because nothing here
            // clears the field.
            ToastUtil.toast = toast
        }

    }

}
