/*
 * Draws a determinate progress bar entirely in onDraw: a rounded light track, a rounded reached
 * part in one color or a left-to-right gradient, and the percentage as text. The setters only
 * store colors and invalidate, and each draw recomputes every size from padding, view size and
 * progress, reusing one paint and one rect for both bars.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.qualenix.app.R

/**
 * 功能描述：圆角水平进度条（0..100），已抢部分可为渐变色，并显示百分比文字
 * The percentage sits at the end of the reached part, in the text color, when it fits there;
 * otherwise it follows the reached part in the reached color so it stays readable on the track.
 */
class ColorFullProgress : ProgressBar {

    private var mReachStartColor = ContextCompat.getColor(context, R.color.color_ff_9b_20)
    private var mReachEndColor: Int? = ContextCompat.getColor(context, R.color.color_ff_38_37)
    private var mProgressTxtColor = Color.WHITE
    private val mTrackColor = 0xFFFFE3DE.toInt()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.progressBarStyleHorizontal)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isIndeterminate = false
        max = 100
    }

    /**
     * 已抢部分颜色
     * @param startColor 起始色
     * @param endColor 结束色，null 为纯色
     */
    fun setReachProgressColor(startColor: Int, endColor: Int?) {
        mReachStartColor = startColor
        mReachEndColor = endColor
        invalidate()
    }

    /**
     * 百分比文字颜色（显示在已抢部分上时）
     */
    fun setProgressTxtColor(color: Int) {
        mProgressTxtColor = color
        invalidate()
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val barWidth = (width - paddingLeft - paddingRight).toFloat()
        val barHeight = (height - paddingTop - paddingBottom).toFloat()
        if (barWidth <= 0 || barHeight <= 0) return
        val radius = barHeight / 2

        // A shader left from an earlier gradient draw would override the paint color, so it is
        // cleared before the track is painted.
        mPaint.shader = null
        mPaint.color = mTrackColor
        mRect.set(left, top, left + barWidth, top + barHeight)
        canvas.drawRoundRect(mRect, radius, radius, mPaint)

        // Progress is clamped to 0..max before scaling; e.g. barWidth 200, progress 30 and max 100
        // give a 60 px reached part, and max 0 gives none.
        val reachWidth = if (max > 0) barWidth * progress.coerceIn(0, max) / max else 0f
        if (reachWidth > 0) {
            val endColor = mReachEndColor
            if (endColor == null) {
                mPaint.color = mReachStartColor
            } else {
                // The gradient spans only the reached width, so the end color always sits at the
                // reached part's right edge whatever the progress.
                mPaint.shader = LinearGradient(left, 0f, left + reachWidth, 0f, mReachStartColor, endColor, Shader.TileMode.CLAMP)
            }
            mRect.set(left, top, left + reachWidth, top + barHeight)
            canvas.drawRoundRect(mRect, radius, radius, mPaint)
        }

        val text = "$progress%"
        // Text height follows the bar, three quarters of its height, so a thicker bar gets larger
        // digits.
        mTextPaint.textSize = barHeight * 0.75f
        val textWidth = mTextPaint.measureText(text)
        val fontMetrics = mTextPaint.fontMetrics
        // Ascent is negative, so subtracting half of ascent plus descent puts the baseline where
        // the glyphs come out centered on the bar's middle.
        val baseline = top + barHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2
        // The text goes inside when the reached part is at least its width plus one bar height,
        // leaving a radius of margin at each end; e.g. a 40 px bar needs the text width plus 40
        // px.
        if (reachWidth >= textWidth + radius * 2) {
            mTextPaint.color = mProgressTxtColor
            canvas.drawText(text, left + reachWidth - radius - textWidth, baseline, mTextPaint)
        } else {
            mTextPaint.color = mReachStartColor
            canvas.drawText(text, left + reachWidth + radius / 2, baseline, mTextPaint)
        }
    }
}
