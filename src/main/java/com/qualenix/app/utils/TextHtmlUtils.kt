package com.qualenix.app.utils

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.ui.activity.WebWithTitleActivity

object TextHtmlUtils {

    /**
     * Turns html into styled text whose links open inside the app: xny links through
     * UrlUtils.processUrl, others in WebWithTitleActivity (relative ones under the app base URL).
     * The TextView needs a LinkMovementMethod for the links to take taps.
     */
    fun getClickableHtml(context: Context, html: String?): CharSequence {
        val spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val builder = SpannableStringBuilder(spanned)
        for (urlSpan in builder.getSpans(0, builder.length, URLSpan::class.java)) {
            val start = builder.getSpanStart(urlSpan)
            val end = builder.getSpanEnd(urlSpan)
            val flags = builder.getSpanFlags(urlSpan)
            val url = urlSpan.url ?: ""
            builder.removeSpan(urlSpan)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val activity = context as? Activity ?: return
                    if (UrlUtils.processUrl(activity, url)) {
                        val address = if (url.startsWith("http")) url else ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + url
                        WebWithTitleActivity.startActivity(activity, address)
                    }
                }
            }, start, end, flags)
        }
        return builder
    }
}
