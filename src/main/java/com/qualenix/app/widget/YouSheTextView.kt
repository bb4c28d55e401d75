/*
 * Text view that always draws with a font file from the app's assets. The font is set in the
 * constructor after the XML attributes are applied, so it replaces any typeface given there.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 功能描述：设计字体样式
 */
class YouSheTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The file is read again for each new view, and a missing asset makes construction fail.
        typeface = Typeface.createFromAsset(context.assets, "YouSheBiaoTiHei.ttf")
    }

}
