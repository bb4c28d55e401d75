package com.qualenix.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import kotlin.math.abs

/**
 * 功能描述：左滑显示删除菜单
 * The first child is the content and fills the width; the other children are the menu, laid out
 * to the right of it and revealed by swiping left. Letting go past half the menu opens it,
 * otherwise it closes; a tap on the content while open closes it.
 */
class SwipeMenuLayout : ViewGroup {

    private val mScroller = OverScroller(context)
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mMenuWidth = 0
    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mIsDragging = false
    private var mIsOpen = false
    private var mOnMenuOpenCloseListener: OnMenuOpenCloseListener? = null

    /**
     * isOpen is true when the menu has opened and false when it has closed again.
     */
    fun interface OnMenuOpenCloseListener {
        fun onMenuOpenClose(isOpen: Boolean)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Adapters set the listener on every bind, so a row that gets a new listener shows new data
     * and starts closed.
     */
    fun setOnMenuOpenCloseListener(listener: OnMenuOpenCloseListener) {
        mOnMenuOpenCloseListener = listener
        mScroller.forceFinished(true)
        scrollTo(0, 0)
        mIsOpen = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val width = resolveSize(content.measuredWidth, widthMeasureSpec)
        val height = resolveSize(content.measuredHeight, heightMeasureSpec)
        content.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        mMenuWidth = 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            val lpWidth = menu.layoutParams.width
            val menuWidthSpec = if (lpWidth > 0) {
                MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            }
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            mMenuWidth += menu.measuredWidth
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(left, 0, left + child.measuredWidth, child.measuredHeight)
            left += child.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                mLastX = ev.x
                mIsDragging = false
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (startDragIfHorizontal(ev)) {
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // While open, a tap on the visible part of the content only closes the menu.
                if (mIsOpen && ev.x < width - scrollX) {
                    smoothScrollTo(0)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                mLastX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsDragging || startDragIfHorizontal(event)) {
                    val newScrollX = (scrollX + (mLastX - event.x).toInt()).coerceIn(0, mMenuWidth)
                    scrollTo(newScrollX, 0)
                    mLastX = event.x
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mIsDragging) {
                    smoothScrollTo(if (scrollX > mMenuWidth / 2) mMenuWidth else 0)
                }
                mIsDragging = false
            }
        }
        return true
    }

    /**
     * A move counts as a swipe once it passes the touch slop and is more sideways than up or down;
     * from then on the list around this row may not take the gesture.
     */
    private fun startDragIfHorizontal(ev: MotionEvent): Boolean {
        val dx = ev.x - mDownX
        val dy = ev.y - mDownY
        if (abs(dx) > mTouchSlop && abs(dx) > abs(dy)) {
            mIsDragging = true
            mLastX = ev.x
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return mIsDragging
    }

    private fun smoothScrollTo(targetX: Int) {
        mScroller.startScroll(scrollX, 0, targetX - scrollX, 0, 200)
        invalidate()
        setOpen(targetX > 0)
    }

    private fun setOpen(isOpen: Boolean) {
        if (mIsOpen != isOpen) {
            mIsOpen = isOpen
            mOnMenuOpenCloseListener?.onMenuOpenClose(isOpen)
        }
    }

    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, 0)
            postInvalidate()
        }
    }
}
