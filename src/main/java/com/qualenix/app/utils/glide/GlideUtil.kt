package com.qualenix.app.utils.glide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading through Glide.
 */
object GlideUtil {

    private val PLACEHOLDER_COLOR = Color.parseColor("#F2F2F2")

    /**
     * 加载网络图片
     * @param isCenterCrop crop to fill the view (goods pictures)
     * @param hasPlaceholder show a light grey box while loading and on failure (off for icons)
     * @param isCirClePic crop to a circle
     */
    fun showNetImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        isCenterCrop: Boolean = false,
        hasPlaceholder: Boolean = true,
        isCirClePic: Boolean = false
    ) {
        var options = RequestOptions()
        if (isCirClePic) {
            options = options.circleCrop()
        } else if (isCenterCrop) {
            options = options.centerCrop()
        }
        if (hasPlaceholder) {
            options = options.placeholder(ColorDrawable(PLACEHOLDER_COLOR)).error(ColorDrawable(PLACEHOLDER_COLOR))
        }
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /**
     * 加载圆形网络图片 (头像)
     */
    fun showCircleNetImage(context: Context, url: String?, imageView: ImageView) {
        showNetImage(context, url, imageView, isCirClePic = true)
    }

    /**
     * 加载圆角网络图片; radius in px, 0 gives square corners.
     */
    fun showRoundNetImage(context: Context, url: String?, radius: Int, imageView: ImageView) {
        val placeholder = RequestOptions().placeholder(ColorDrawable(PLACEHOLDER_COLOR))
        val options = if (radius > 0) placeholder.transform(CenterCrop(), RoundedCorners(radius)) else placeholder.centerCrop()
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /**
     * 播放本地gif; its first frame shows until the animation is ready.
     */
    fun showGif(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).asGif().load(resId).placeholder(resId).into(imageView)
    }

    fun showGifNoPlaceholder(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).asGif().load(resId).into(imageView)
    }
}
