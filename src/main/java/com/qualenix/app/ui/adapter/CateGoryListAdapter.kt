/*
 * Binds each brand-category row: a large brand picture plus up to three goods slots showing an
 * image and a price. Taps go to an optional OnChildClickListener, with status 0 for the brand and
 * 1 for a goods item. When a CateGoryFragment is attached, the fragment's trackClickEvent is also
 * called. Calls made during binding pass false, and calls from click handlers pass true. Slots use
 * 1-based indexes in setChildBrand but 0-based positions in tracking.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.MainGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.CateGoryFragment
import com.qualenix.app.utils.glide.GlideUtil

/**
 *
 * 品牌列表 adapter
 */
class CateGoryListAdapter(
        private val mContext: Context,
        private val mLayout: Int,
        private val mDatas: List<BrandCateChildBean>
) : BaseAdapter<BrandCateChildBean>(mContext, mLayout, mDatas) {

    /**
     * Both stay null unless set. Every use is null-checked, so with no listener and no fragment a
     * tap only reaches the Sensors helper.
     */
    private var mOnChildClickListener: OnChildClickListener? = null
    private var mCateGoryFragment: CateGoryFragment? = null

    /**
     * Only this constructor attaches the fragment; the primary constructor leaves tracking off.
     */
    constructor(context: Context, listData: List<BrandCateChildBean>, fragment: CateGoryFragment) : this(context, R.layout.item_category_list, listData) {
        this.mCateGoryFragment = fragment
    }

    fun setOnChildClickListener(listener: OnChildClickListener) {
        this.mOnChildClickListener = listener
    }

    /**
     * If goods has 2 items, slots one and two are bound and tracked at positions 0 and 1, and slot
     * three is left as it is. If goods is null, nothing past the background image runs, including
     * the brand click and its tracking.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: BrandCateChildBean?) {
        val mIvBrandBg = holder.retrieveView<ImageView>(R.id.mIvBrandBg)
        // A null bigPic is passed to GlideUtil as an empty string.
        GlideUtil.showNetImage(mContext, data?.bigPic ?: "", mIvBrandBg)
        data?.goods?.let {
            if (it.size > 0) {
                setChildBrand(it[0], holder.retrieveView(R.id.mIvBrandOne), holder.retrieveView(R.id.mTvBrandPriceOne),
                        data.id, 1)
                if (mCateGoryFragment != null) {
                    mCateGoryFragment!!.trackClickEvent(false, 1, it[0].id.toString(), 0, data.id.toString(), Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
            }
            if (it.size > 1) {
                setChildBrand(it[1], holder.retrieveView<ImageView>(R.id.mIvBrandTwo), holder.retrieveView<TextView>(R.id.mTvBrandPriceTwo),
                        data.id, 2)
                if (mCateGoryFragment != null) {
                    mCateGoryFragment!!.trackClickEvent(false, 1, it[1].id.toString(), 1, data.id.toString(), Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
            }
            if (it.size > 2) {
                setChildBrand(it[2], holder.retrieveView<ImageView>(R.id.mIvBrandThree), holder.retrieveView<TextView>(R.id.mTvBrandPriceThree),
                        data.id, 3)
                if (mCateGoryFragment != null) {
                    mCateGoryFragment!!.trackClickEvent(false, 1, it[2].id.toString(), 2, data.id.toString(), Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
            }
            // Brand taps report status 0 with goodsId 0 and pass the row title along.
            mIvBrandBg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnChildClickListener != null) {
                        mOnChildClickListener!!.onChildClickListener(0,
                                data!!.id, 0, data.title)
                    }
                    if (mCateGoryFragment != null) {
                        mCateGoryFragment!!.trackClickEvent(true, 0, data?.bigPic ?: "", -1, data?.id.toString(), Constant.APP_CLASS_NAME + "BrandChildListActivity",
                                "picture")
                    }
                    // Forwards the tap to the Sensors Analytics SDK's click tracking, whether or
                    // not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
            if (mCateGoryFragment != null) {
                mCateGoryFragment!!.trackClickEvent(false, 0, data?.bigPic ?: "", -1, data?.id.toString(), Constant.APP_CLASS_NAME + "BrandChildListActivity",
                        "picture")
            }
        }
    }

    /**
     * Binds one goods slot and its click. index is 1-based (1 to 3); trackClickEvent gets
     * the 0-based slot on click.
     */
    private fun setChildBrand(brandCateChildBean: MainGoodsBean, imageView: ImageView, textView: TextView, brandId: Int, index: Int) {
        GlideUtil.showNetImage(mContext, brandCateChildBean.pic ?: "", imageView, true)
        // The price is formatted into the R.string.price_num template as text.
        textView.text = mContext.getString(R.string.price_num, brandCateChildBean.price.toString())
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mOnChildClickListener != null) {
                    // Goods taps report status 1 and leave title at its empty default.
                    mOnChildClickListener!!.onChildClickListener(1, brandId, brandCateChildBean.id)
                }
                if (mCateGoryFragment != null) {
                    mCateGoryFragment!!.trackClickEvent(true, 1, brandCateChildBean.id.toString(), index - 1, brandId.toString(), Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    /**
     * 监听器
     * status 0 表示品牌点击  1 表示商品点击
     */
    interface OnChildClickListener {
        /**
         * title defaults to an empty string, so goods clicks can leave it out.
         */
        fun onChildClickListener(status: Int, brandId: Int, goodsId: Int, title: String = "")
    }
}
