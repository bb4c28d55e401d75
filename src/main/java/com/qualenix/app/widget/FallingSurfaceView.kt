/*
 * Timing state is set by startRain and read by nextFrame, which the frame runnable calls about
 * every FRAME_MS while mIsRaining holds; clearing that flag or removing the callback ends the
 * loop. Packets move by elapsed time, not by frame count, so a late frame moves them further
 * instead of slowing the rain. mSurfaceReady, kept by the surface callbacks, only gates drawing,
 * so packets keep falling and the rain can still finish while no surface exists.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.random.Random

/**
 * 功能描述：红包雨
 * Being set visible starts a rain: red packets drop from random places at the top for RAIN_TIME_MS,
 * each at its own speed. Tapping a packet takes it, and the first one taken reports
 * onRedPackClickListener. When the rain is over and the last packet has left the screen,
 * onRedPackFinish is reported. Hiding the view stops the rain without reporting.
 * The rain advances on the main thread; each frame is drawn onto the surface while it exists.
 */
class FallingSurfaceView : SurfaceView, SurfaceHolder.Callback {

    private class RedPack(val rect: RectF, val speed: Float)

    private val mRedPacks = mutableListOf<RedPack>()
    private val mPackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mCoinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDensity = resources.displayMetrics.density
    private var mOnRedPackClickListener: OnRedPackClickListener? = null
    /**
     * mIsRaining guards both the frame loop and touch handling; mIsClicked limits the click report
     * to once per rain.
     */
    private var mIsRaining = false
    private var mIsClicked = false
    private var mSurfaceReady = false
    private var mStartTime = 0L
    private var mLastFrameTime = 0L
    private var mLastSpawnTime = 0L

    private val mFrameRunnable = object : Runnable {
        override fun run() {
            if (!mIsRaining) return
            nextFrame()
            // nextFrame can end the rain itself, so the flag is read again before the next frame
            // is posted.
            if (mIsRaining) {
                postDelayed(this, FRAME_MS)
            }
        }
    }

    interface OnRedPackClickListener {
        /** 点中了红包 */
        fun onRedPackClickListener()

        /** 红包雨结束 */
        fun onRedPackFinish()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // A transparent surface above the dialog, so the dialog's background shows through.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
        holder.addCallback(this)
        mPackPaint.color = Color.parseColor("#E8302A")
        mCoinPaint.color = Color.parseColor("#FFD54F")
    }

    fun setOnRedPackClickListener(listener: OnRedPackClickListener) {
        mOnRedPackClickListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != VISIBLE) {
            stopRain()
        } else if (!mIsRaining) {
            startRain()
        }
    }

    override fun onDetachedFromWindow() {
        stopRain()
        super.onDetachedFromWindow()
    }

    private fun startRain() {
        mRedPacks.clear()
        mIsClicked = false
        mIsRaining = true
        mStartTime = SystemClock.uptimeMillis()
        mLastFrameTime = mStartTime
        // Zero lets the first frame spawn a packet at once, as now minus zero is the whole uptime.
        mLastSpawnTime = 0L
        // Removing before posting keeps a single frame loop even if an earlier one was still
        // queued.
        removeCallbacks(mFrameRunnable)
        post(mFrameRunnable)
    }

    private fun stopRain() {
        mIsRaining = false
        removeCallbacks(mFrameRunnable)
        mRedPacks.clear()
    }

    private fun nextFrame() {
        val now = SystemClock.uptimeMillis()
        // Seconds since the previous frame; e.g. 16 ms gives 0.016, and a packet falling at 600
        // px/s moves 9.6 px.
        val seconds = (now - mLastFrameTime) / 1000f
        mLastFrameTime = now
        val isPouring = now - mStartTime < RAIN_TIME_MS
        // Spawning waits until the view has a width, and at most one packet appears per frame even
        // if several intervals have passed.
        if (isPouring && width > 0 && now - mLastSpawnTime >= SPAWN_MS) {
            mLastSpawnTime = now
            spawnRedPack()
        }
        val iterator = mRedPacks.iterator()
        while (iterator.hasNext()) {
            val redPack = iterator.next()
            redPack.rect.offset(0f, redPack.speed * seconds)
            // A packet is dropped once its top passes the bottom edge, that is when it is wholly
            // off screen.
            if (redPack.rect.top > height) {
                iterator.remove()
            }
        }
        drawFrame()
        // The finish check comes after drawing, so the last empty frame clears the surface before
        // the listener is told.
        if (!isPouring && mRedPacks.isEmpty()) {
            mIsRaining = false
            mOnRedPackClickListener?.onRedPackFinish()
        }
    }

    private fun spawnRedPack() {
        val packWidth = 48 * mDensity
        val packHeight = 62 * mDensity
        // The left edge is random across the width minus one packet; clamped at zero, so a view
        // narrower than a packet puts it at 0.
        val left = Random.nextFloat() * (width - packWidth).coerceAtLeast(0f)
        // Falls the whole height in 1.5 to 3 seconds.
        val speed = (height + packHeight) / (1.5f + Random.nextFloat() * 1.5f)
        mRedPacks.add(RedPack(RectF(left, -packHeight, left + packWidth, 0f), speed))
    }

    private fun drawFrame() {
        if (!mSurfaceReady) return
        val canvas: Canvas = holder.lockCanvas() ?: return
        // CLEAR wipes the canvas to transparent first, so packets from earlier frames do not
        // remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val corner = 6 * mDensity
        for (redPack in mRedPacks) {
            canvas.drawRoundRect(redPack.rect, corner, corner, mPackPaint)
            canvas.drawCircle(
                redPack.rect.centerX(),
                redPack.rect.top + redPack.rect.height() * 0.4f,
                redPack.rect.width() * 0.2f,
                mCoinPaint
            )
        }
        holder.unlockCanvasAndPost(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && mIsRaining) {
            // The packet drawn last is on top, so it is the one taken.
            val hit = mRedPacks.lastOrNull { it.rect.contains(event.x, event.y) }
            if (hit != null) {
                mRedPacks.remove(hit)
                if (!mIsClicked) {
                    mIsClicked = true
                    mOnRedPackClickListener?.onRedPackClickListener()
                }
            }
        }
        // Every touch is consumed, so taps on the rain never reach the views below it.
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mSurfaceReady = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mSurfaceReady = false
    }

    companion object {
        private const val FRAME_MS = 16L
        private const val SPAWN_MS = 300L
        private const val RAIN_TIME_MS = 8000L
    }
}
