/*
 * Gives PictureSelector its image loading through Glide. There are plain loads, fixed-size
 * thumbnail loads for folder covers and grid cells, and a preview load. The preview load decodes
 * to a bitmap first, so it can choose between the long-image view and the normal view from the
 * picture's proportions. The one instance is created lazily on the first createGlideEngine call.
 */
package com.qualenix.app.listener

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done with Glide. One shared instance.
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * 加载图片
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // Loads at the view's own size; Glide.with ties the request to the context's lifecycle.
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 预览图片: a long picture goes to the scrollable longImageView, any other to imageView.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        callback?.onShowLoading()
        // asBitmap is needed here because the choice of view depends on the decoded width and
        // height.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onHideLoading()
                // The decision rests on width and height alone. A long picture with no
                // longImageView falls through to the plain imageView branch.
                val isLongImg = MediaUtils.isLongImg(resource.width, resource.height)
                if (isLongImg && longImageView != null) {
                    longImageView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.setImage(ImageSource.cachedBitmap(resource))
                } else {
                    // Hiding the long view first keeps a view reused from an earlier long picture
                    // from staying on screen.
                    longImageView?.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    imageView.setImageBitmap(resource)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Only the loading indicator is hidden; neither view is changed on failure.
                callback?.onHideLoading()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * 相册目录封面
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Decoded as a bitmap, scaled to 180 by 180 pixels and cropped to fill.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    /**
     * 图片列表
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // 200 by 200 pixels, cropped to fill. Unlike loadFolderImage this is not forced to a
        // bitmap, so Glide may return an animated drawable.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * instance.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
