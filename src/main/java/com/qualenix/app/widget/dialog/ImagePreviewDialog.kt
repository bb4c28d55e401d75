/*
 * Shows a full-screen pager of image URLs that opens at a chosen index, with a page label that
 * follows each swipe. The list and the start index come from the second constructor. The adapter
 * is built lazily on its first use in onCreate, after both are set. Tapping the overlay close view
 * dismisses the dialog.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.ui.adapter.ImagePreviewListAdapter
import kotlinx.android.synthetic.main.dialog_image_preview.*

class ImagePreviewDialog : AppCompatDialog {
    private var mImgList: List<String>? = null
    private var mCurrentPosition: Int = 0
    private lateinit var mContext: Context

    // A null list becomes an empty one, so the adapter always receives a list.
    private val mImagePreviewListAdapter by lazy {
        ImagePreviewListAdapter(mContext, mImgList ?: ArrayList<String>())
    }

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    // This delegates to the primary constructor first, so mContext is set before the list and
    // index are stored.
    constructor(context: Context, imgList: List<String>? = null, current: Int) : this(context) {
        mImgList = imgList
        mCurrentPosition = current
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_preview)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.CENTER)
            attributes.apply {
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = attributes
        }
        mVpImageList.adapter = mImagePreviewListAdapter
        //设置viewpager展示当前索引页
        mVpImageList.currentItem = mCurrentPosition
        //浮层布局用于关闭弹框
        mIvClose.setOnClickListener {
            dismiss()
        }
        //设置页码  当前索引页+1/总集合大小
        mTvNumber.text = "${mCurrentPosition.plus(1)}/${mImgList?.size}"

        // On each page change, the label is rewritten from the zero-based position, so selecting
        // position 2 of 5 images shows 3/5.
        mVpImageList.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                mTvNumber.text = "${position.plus(1)}/${mImgList?.size}"
            }
        })
    }

    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }
}
