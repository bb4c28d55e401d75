/*
 * Turns an EditText into a six-box numeric code field. The constructor hides the real text, cursor
 * and background and caps input at six digits. A text watcher keeps the selection at the end,
 * reports every change to the listener and reports completion when the text reaches six
 * characters. onDraw then paints the boxes and digits from the current text. Measuring sets the
 * height to one box width unless the layout fixes the height, so the boxes come out square.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.qualenix.app.R

/**
 * 功能描述：短信验证码输入框，每位数字一个方框
 * The text itself is not drawn; each digit is drawn centered in its own box and the next box to
 * fill is outlined in the accent color. Reaching the full length reports textCompleted.
 */
class VerifyCodeEditText : AppCompatEditText {

    /**
     * The length filter, the completion check, the measuring and the box loop all read this value,
     * so changing it changes all of them together.
     */
    private val mCodeLength = 6
    /**
     * The gap between neighbouring boxes is in pixels, 10dp at the screen density, and there are
     * mCodeLength - 1 such gaps across the width.
     */
    private val mBoxSpace = resources.displayMetrics.density * 10
    private val mBoxRect = RectF()
    private val mBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTextChangedListener: TextChangedListener? = null

    interface TextChangedListener {
        /** 输入内容变化 */
        fun textChanged(changeText: CharSequence)

        /** 输入完成（位数已满） */
        fun textCompleted(text: CharSequence)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Because of this filter, afterTextChanged never sees more than six characters, so
        // reaching exactly six is the only completion case.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mCodeLength))
        isCursorVisible = false
        // onDraw never calls super, so the EditText's own text drawing is skipped in any case; the
        // digits appear only through mTextPaint.
        setTextColor(Color.TRANSPARENT)
        background = null
        isLongClickable = false
        mBoxPaint.style = Paint.Style.STROKE
        mBoxPaint.strokeWidth = resources.displayMetrics.density
        mTextPaint.color = ContextCompat.getColor(context, R.color.color_33_33_33)
        mTextPaint.textAlign = Paint.Align.CENTER
        // Uses scaledDensity, so the digit size follows the user's font-scale setting as well as
        // the screen density.
        mTextPaint.textSize = resources.displayMetrics.scaledDensity * 22
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text: CharSequence = s ?: ""
                // Keeps typing at the end even if the cursor was moved.
                setSelection(text.length)
                mTextChangedListener?.textChanged(text)
                // Fires on every change that leaves the text six long, for example when a full
                // code is set again, and not only on the first completion.
                if (text.length == mCodeLength) {
                    mTextChangedListener?.textCompleted(text)
                }
                // Redraws because the box outlines and digits are painted from the text and not
                // from the normal EditText rendering.
                invalidate()
            }
        })
    }

    fun setTextChangedListener(listener: TextChangedListener) {
        mTextChangedListener = listener
    }

    /**
     * 清空已输入的验证码
     */
    fun clearText() {
        setText("")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Boxes are square, so the height follows the width unless the layout fixed it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Width 400px at density 2: the gaps take 5 × 20 = 100px, so each box is (400 - 100) /
            // 6 = 50px wide and the height becomes 50px.
            val boxWidth = (measuredWidth - mBoxSpace * (mCodeLength - 1)) / mCodeLength
            setMeasuredDimension(measuredWidth, boxWidth.toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        val text = text?.toString() ?: ""
        val boxWidth = (width - mBoxSpace * (mCodeLength - 1)) / mCodeLength
        // Each box is inset by half the stroke so its full outline stays inside the view. The
        // corner radius, half × 8, equals four stroke widths.
        val half = mBoxPaint.strokeWidth / 2
        val fontMetrics = mTextPaint.fontMetrics
        // Centres the glyphs vertically, because ascent is negative. With ascent -20 and descent 6
        // on a 50px-high view, the baseline is 25 + 7 = 32.
        val baseline = height / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2
        for (i in 0 until mCodeLength) {
            val left = i * (boxWidth + mBoxSpace)
            mBoxRect.set(left + half, half, left + boxWidth - half, height - half)
            mBoxPaint.color = ContextCompat.getColor(
                context,
                if (i == text.length && isFocused) R.color.color_ff_38_37 else R.color.color_99_99_99
            )
            canvas.drawRoundRect(mBoxRect, half * 8, half * 8, mBoxPaint)
            if (i < text.length) {
                canvas.drawText(text[i].toString(), mBoxRect.centerX(), baseline, mTextPaint)
            }
        }
    }
}
