/*
 * Extension functions that load an image URL into an ImageView with Glide, either plainly, with
 * rounded corners and a placeholder, or with request options the caller builds.
 */
package com.qualenix.app.extension

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qualenix.app.R
import com.qualenix.app.utils.DensityUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun ImageView.load(url: String, round: Float = 0f, cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL) {
    // A zero radius skips both the transformation and the placeholder. Any other radius is passed
    // through DensityUtil.dip2px first.
    if (round == 0f) {
        Glide.with(context).load(url).into(this)
    } else {
        //配置加载参数
        val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(DensityUtil.dip2px(round), 0, cornerType)).placeholder(R.mipmap.bg_default_square)
        Glide.with(context).load(url).apply(options).into(this)
    }
}

/**
 * The lambda runs on a fresh RequestOptions, and its return value is what gets applied.
 */
fun ImageView.load(url: String, options: RequestOptions.() -> RequestOptions) {
    Glide.with(context).load(url).apply(RequestOptions().options()).into(this)
}
