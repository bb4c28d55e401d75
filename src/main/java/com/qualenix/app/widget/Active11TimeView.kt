/*
 * Inflates a fixed layout with three image slots and two arrow images. setActiveInnerDate fills up
 * to three slots from the first three entries of the list. A click passes that entry's link to the
 * listener, or shows a not-started toast when the link is empty. On each call, the arrows are set
 * from the global AppApplication.mHomeState flag.
 */
package com.qualenix.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.Active11DataBean
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.view_active_11_time.view.*

class Active11TimeView : ConstraintLayout {

    private lateinit var mContext: Context
    private var mActiveInnerDate: List<Active11DataBean.ActiveInnerDate> = ArrayList()
    // Stays null until setOnTimeClickListener is called. Until then, a click with a non-empty link
    // does nothing, while an empty link still shows the toast.
    private var mOnTimeClickListener: OnTimeClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    // Both shorter constructors delegate here, so the layout is inflated once, whichever
    // constructor is used.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(activity: Context) {
        mContext = activity
        // attachToRoot is true, so the inflated views become children of this view. The synthetic
        // image references resolve against them.
        LayoutInflater.from(context).inflate(R.layout.view_active_11_time, this, true)
    }

    // Entries fill slots by index: 0 goes to mIvImg11_2, 1 to mIvImg11_3 and 2 to mIvImg11_4.
    // Entries past the third are ignored. A slot with no entry keeps its earlier image and
    // listener.
    fun setActiveInnerDate(activeInnerDate: List<Active11DataBean.ActiveInnerDate>) {
        mActiveInnerDate = activeInnerDate
        if (mActiveInnerDate.isNotEmpty()) {
            val pic = mActiveInnerDate[0].pic
            GlideUtil.showNetImage(mContext, pic, mIvImg11_2)
            mIvImg11_2.setOnClickListener {
                // The list is read when the click happens. After a later call with a shorter list,
                // this returns instead of throwing.
                val item = mActiveInnerDate.getOrNull(0) ?: return@setOnClickListener
                if (item.link.isNotEmpty()) {
                    mOnTimeClickListener?.onTimeClickListener(item.link)
                } else {
                    ToastUtil.showToastShort(mContext, mContext.getString(R.string.active_not_start))
                }
            }
        }

        if (mActiveInnerDate.size >= 2) {
            val pic = mActiveInnerDate[1].pic
            GlideUtil.showNetImage(mContext, pic, mIvImg11_3)
            mIvImg11_3.setOnClickListener {
                val item = mActiveInnerDate.getOrNull(1) ?: return@setOnClickListener
                if (item.link.isNotEmpty()) {
                    mOnTimeClickListener?.onTimeClickListener(item.link)
                } else {
                    ToastUtil.showToastShort(mContext, mContext.getString(R.string.active_not_start))
                }
            }
        }

        if (mActiveInnerDate.size >= 3) {
            val pic = mActiveInnerDate[2].pic
            GlideUtil.showNetImage(mContext, pic, mIvImg11_4)
            mIvImg11_4.setOnClickListener {
                val item = mActiveInnerDate.getOrNull(2) ?: return@setOnClickListener
                if (item.link.isNotEmpty()) {
                    mOnTimeClickListener?.onTimeClickListener(item.link)
                } else {
                    ToastUtil.showToastShort(mContext, mContext.getString(R.string.active_not_start))
                }
            }
        }
        //领取时间
        if (AppApplication.mHomeState) {
            // When mHomeState is true, the first arrow gets the right-arrow image; otherwise the
            // second does. The other arrow gets the dark image.
            this.mIvFirst.setImageResource(R.mipmap.active_11_arrow_right)
            this.mIvSecond.setImageResource(R.mipmap.active_11_arrow_dark)
        } else {
            this.mIvSecond.setImageResource(R.mipmap.active_11_arrow_right)
            this.mIvFirst.setImageResource(R.mipmap.active_11_arrow_dark)
        }
    }

    fun setOnTimeClickListener(listener: OnTimeClickListener) {
        mOnTimeClickListener = listener
    }

    interface OnTimeClickListener {
        fun onTimeClickListener(link: String)
    }
}
