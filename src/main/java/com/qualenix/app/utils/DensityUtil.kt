/*
 * Converts between dp, sp and pixels with the system display metrics, and resizes views so sizes
 * from a 750-wide design scale to the real screen width. The conversions read
 * Resources.getSystem() on every call, while bothSideSpace and middleSpace are computed once, when
 * the object is first used, and together set getMaxImageWidth. The view helpers change a view's
 * layout params and then assign them back. One extra helper reads a process name from /proc.
 */
package com.qualenix.app.utils

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import java.io.BufferedReader
import java.io.FileReader

object DensityUtil {
    /**
     * Design width that measure and getMeasureValue divide by.
     */
    private var screenWidth = 750

    /**
     * Computed during object initialization, so AppApplication.instance must already have
     * resources the first time DensityUtil is used.
     */
    @JvmField val bothSideSpace: Int = getDimension(R.dimen.listSpaceSize)// 两侧大边距间距
    @JvmField val middleSpace: Int = dip2px(5f)// 图片间距

    /**
     * 获得屏幕尺寸这里是Pix
     */
    val screenW: Int
        get() {
            val system = Resources.getSystem()
            return system.displayMetrics.widthPixels
        }

    val screenH: Int
        get() {
            val system = Resources.getSystem()
            return system.displayMetrics.heightPixels
        }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(dpValue: Float): Int {
        val system = Resources.getSystem()
        val scale = system.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(pxValue: Float): Int {
        val system = Resources.getSystem()
        val scale = system.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    fun px2sp(pxValue: Float): Int {
        val system = Resources.getSystem()
        val scale = system.displayMetrics.scaledDensity
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    fun sp2px(spValue: Float): Int {
        val system = Resources.getSystem()
        val scale = system.displayMetrics.scaledDensity
        return (spValue * scale + 0.5f).toInt()
    }

    /**
     * 设置视图高度
     */
    fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        // Assigning the params back is what makes the view request a new layout; the view must
        // already have params.
        view.layoutParams = layoutParams
    }

    /**
     * 设置视图宽度
     */
    fun setViewWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }


    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Fresh WRAP_CONTENT params replace the old ones, so any earlier width, height or weight
        // is lost; a parent of any other type leaves the view unchanged.
        if (view.parent is LinearLayout) {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(left, top, right, bottom)
            view.layoutParams = params
        } else if (view.parent is RelativeLayout) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(left, top, right, bottom)
            view.layoutParams = params
        }
    }

    /**
     * 按750宽的设计尺寸换算视图宽高
     */
    fun measure(view: View, width: Int, height: Int) {
        // Zero skips that dimension and keeps its current value.
        if (width != 0) {
            setViewWidth(view, screenW * width / screenWidth)
        }
        if (height != 0) {
            // Height also scales by screen width, which keeps the design's aspect ratio: on a
            // 1080px screen, 100 becomes 1080 * 100 / 750 = 144px.
            setViewHeight(view, screenW * height / screenWidth)
        }

    }

    fun getMeasureValue(px: Int):Int {
        // Integer division truncates, so 1 on a 1080px screen gives 1080 / 750 = 1.
        return screenW * px / screenWidth
    }

    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader =
                BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // The trim drops every character up to and including space at both ends, which
                // also removes NUL padding.
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // Any failure is printed and ends with null.
            throwable.printStackTrace()
        } finally {
            IOUtil.closeStream(reader)
        }
        return null
    }


    fun getDimension(resId: Int): Int {
        val res = AppApplication.instance.resources ?: throw NullPointerException()

        // The dimension is converted to pixels and truncated to a whole number.
        return res.getDimensionPixelOffset(resId)
    }

    fun getBothSideSpace(): Int {
        return bothSideSpace
    }

    fun getMiddleSpace(): Int {
        return middleSpace
    }

    fun getMaxImageWidth(): Int {
        // E.g. screen 1080, side space 30, middle 14: (1080 - 60 - 28) / 2 = 496.
        return (screenW - bothSideSpace * 2 - middleSpace * 2) / 2
    }

}
