package com.qualenix.app.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * 功能描述：可缩放查看的大图
 * After enable() the picture is fitted into the view and can be pinched between 1x and MAX_SCALE,
 * dragged while zoomed, and double-tapped to zoom in or back out. At 1x the gesture is left to the
 * parent, so a ViewPager around it still pages.
 */
class PhotoView : AppCompatImageView {

    private var mZoomEnabled = false
    private val mBaseMatrix = Matrix()
    private val mSuppMatrix = Matrix()
    private val mDrawMatrix = Matrix()
    private val mDisplayRect = RectF()

    private val mScaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (currentScale() * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            val factor = target / currentScale()
            mSuppMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (currentScale() > 1f) {
                mSuppMatrix.postTranslate(-distanceX, -distanceY)
                applyMatrix()
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val factor = (if (currentScale() > 1f) 1f else DOUBLE_TAP_SCALE) / currentScale()
            mSuppMatrix.postScale(factor, factor, e.x, e.y)
            applyMatrix()
            return true
        }
    })

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 开启缩放
     */
    fun enable() {
        mZoomEnabled = true
        scaleType = ScaleType.MATRIX
        resetMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Runs from the super constructor too, before the fields exist; zoom is off then.
        if (mZoomEnabled) {
            resetMatrix()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (mZoomEnabled) {
            resetMatrix()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mZoomEnabled || drawable == null) {
            return super.onTouchEvent(event)
        }
        mScaleDetector.onTouchEvent(event)
        mGestureDetector.onTouchEvent(event)
        // Zoomed in, the drag belongs to the picture; at 1x the parent may take a swipe.
        parent?.requestDisallowInterceptTouchEvent(currentScale() > 1f || event.pointerCount > 1)
        return true
    }

    /**
     * Fits the whole picture, centered, into the view and drops any zoom.
     */
    private fun resetMatrix() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
            return
        }
        mBaseMatrix.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        mSuppMatrix.reset()
        applyMatrix()
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        mSuppMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /**
     * Keeps the zoomed picture against the view's edges: a side smaller than the view is centered,
     * a larger one may not leave a gap.
     */
    private fun applyMatrix() {
        val d = drawable ?: return
        mDrawMatrix.set(mBaseMatrix)
        mDrawMatrix.postConcat(mSuppMatrix)
        mDisplayRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        mDrawMatrix.mapRect(mDisplayRect)
        val dx = boundsOffset(mDisplayRect.left, mDisplayRect.right, width.toFloat())
        val dy = boundsOffset(mDisplayRect.top, mDisplayRect.bottom, height.toFloat())
        mSuppMatrix.postTranslate(dx, dy)
        mDrawMatrix.postTranslate(dx, dy)
        imageMatrix = mDrawMatrix
    }

    private fun boundsOffset(start: Float, end: Float, size: Float): Float {
        val length = end - start
        return when {
            length <= size -> (size - length) / 2 - start
            start > 0 -> -start
            end < size -> size - end
            else -> 0f
        }
    }

    companion object {
        private const val MAX_SCALE = 3f
        private const val DOUBLE_TAP_SCALE = 2f
    }
}
