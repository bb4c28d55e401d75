/*
 * Image view that, once a top radius above zero is set, clips each draw to a full-size rectangle
 * with rounded top corners; at zero or less it draws exactly as the plain image view.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 功能描述：可设置圆角的图片，绘制时按圆角裁剪
 * All corners start square (radius 0); setTopRadius rounds the two top corners.
 */
class CustomRoundAngleImageView : AppCompatImageView {

    private var mTopRadius = 0f
    private val mClipPath = Path()
    private val mRect = RectF()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 设置左上、右上圆角
     * @param radius 圆角半径 px
     */
    fun setTopRadius(radius: Float) {
        mTopRadius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (mTopRadius <= 0f) {
            super.onDraw(canvas)
            return
        }
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mClipPath.reset()
        // The eight values are x/y radii for top-left, top-right, bottom-right and bottom-left in
        // turn, so only the two top corners are rounded.
        mClipPath.addRoundRect(
            mRect,
            floatArrayOf(mTopRadius, mTopRadius, mTopRadius, mTopRadius, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
        // Saving before the clip and restoring after it keeps the clip to this image draw only.
        val count = canvas.save()
        canvas.clipPath(mClipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
