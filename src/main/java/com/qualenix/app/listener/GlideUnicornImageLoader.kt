package com.qualenix.app.listener

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * Loads the customer-service chat's pictures with Glide. A width or height of 0 or less means the
 * picture's own size.
 */
class GlideUnicornImageLoader(private val context: Context) : UnicornImageLoader {

    /**
     * Blocks until the picture is loaded; null on failure, and on the main thread, where Glide
     * cannot wait (the chat then uses loadImage).
     */
    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null
        }
        return try {
            Glide.with(context).asBitmap().load(uri).submit(size(width), size(height)).get()
        } catch (e: Exception) {
            null
        }
    }

    override fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener?) {
        Glide.with(context).asBitmap().load(uri).into(object : CustomTarget<Bitmap>(size(width), size(height)) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFailed(IllegalStateException("load failed: $uri"))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun size(value: Int): Int = if (value > 0) value else Target.SIZE_ORIGINAL
}
