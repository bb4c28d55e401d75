/*
 * Shows a bottom-anchored product-spec picker with up to two option groups, taken from the first
 * two entries of specList. It also holds a purchase quantity bounded by stock and, when mIndex is
 * non-zero, a list of installment plans. Each tag click builds a key from the checked item ids,
 * and setGoodsDetail matches that key against GoodsDetailBean.spec. A match sets mGoodsSpec,
 * refreshes the image, prices and stock, and resets the quantity to 1. Quantity changes are posted
 * on the event bus in direct-buy mode, and confirm hands mGoodsSpec, the quantity and mIndex to
 * OnConfirmListener. The four-argument constructor must be used, because onCreate reads the
 * lateinit bean, and showDialog sets mIndex before show() first runs onCreate.
 */
package com.qualenix.app.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout
import com.qualenix.app.R
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.bean.GoodsDetailPriceBean
import com.qualenix.app.bean.HuabeiStagingBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.adapter.GoodsSpecAdapter
import com.qualenix.app.ui.adapter.HuabeiStagingListAdapter
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.dialog.ImagePreviewDialog

class DetailSpecDialog(private val mContext: Context) :
    AppCompatDialog(mContext, R.style.dialog) {

    /**
     * Spec entry matched by the current key; confirm is refused while it is null, and stock
     * lookups fall back to 0.
     */
    private var mGoodsSpec: GoodsDetailBean.GetspecBean? = null
    /**
     * Replaced in onCreate by specList[0].list; the isCheck flags on these items are the selection
     * state that the adapters draw.
     */
    private var mSpecColorList: List<GoodsDetailBean.GoodsSizeBean> = ArrayList()
    private var mSpecSizeList: List<GoodsDetailBean.GoodsSizeBean> = ArrayList()
    /**
     * The lazy adapter captures whatever list the field holds at first access, so it must not be
     * touched before onCreate assigns mSpecColorList (or mSpecSizeList for the size adapter), or
     * it would wrap the empty placeholder.
     */
    private val mGoodsSpecColorAdapter by lazy { GoodsSpecAdapter(mContext, mSpecColorList) }
    private val mGoodsSpecSizeAdapter by lazy { GoodsSpecAdapter(mContext, mSpecSizeList) }
    /**
     * Set only by the secondary constructor; a dialog built with the primary constructor alone
     * fails in onCreate when this property is read.
     */
    private lateinit var mGoodsDetailBean: GoodsDetailBean
    private var mOnConfirmListener: OnConfirmListener? = null
    /**
     * 0 means add-to-cart (tracked as "add_shopcar"); any other value means direct buy, which
     * enables installments and quantity posts.
     */
    private var mIndex = 0
    private var mGoodsDetailActivity: GoodsDetailActivity? = null
    /**
     * Must be set before onCreate runs setGoodsDetail for the spot price to replace the real-price
     * text on first display.
     */
    private var mSpotPrice: List<GoodsDetailPriceBean>? = null
    /**
     * The staging adapter holds this same list instance, so refreshStagingData refills it in place
     * instead of reassigning it.
     */
    private var mHuabeiStagingList = ArrayList<HuabeiStagingBean>()
    private var mSelectedStagingBean: HuabeiStagingBean? = null
    private val mHuabeiStagingListAdapter by lazy { HuabeiStagingListAdapter(mContext, mHuabeiStagingList) }

    /**
     * The constructor that supplies the data onCreate needs; the activity receives all tracking
     * calls.
     */
    constructor(context: Context, data: GoodsDetailBean, listener: OnConfirmListener, goodsDetailActivity: GoodsDetailActivity) : this(context) {
        this.mGoodsDetailBean = data
        this.mOnConfirmListener = listener
        this.mGoodsDetailActivity = goodsDetailActivity
    }

    /**
     * Read only inside setGoodsDetail, so a later call affects the display only after the next
     * spec selection.
     */
    fun setSpotPrice(spotPrice: List<GoodsDetailPriceBean>?) {
        this.mSpotPrice = spotPrice
    }

    /**
     * Null until a key matches an entry in GoodsDetailBean.spec.
     */
    fun getChooseGoodsSpec() = mGoodsSpec

    /**
     * Holds the last plan marked isCheck by refreshStagingData, or the plan last tapped in the
     * grid.
     */
    fun getChooseHuabeiStaging() = mSelectedStagingBean

    /**
     * Runs once, on the first show(); later showDialog calls reuse the existing views and
     * selections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_spec)
        setCanceledOnTouchOutside(true) // 外部是否可以取消
        setCancelable(true)
        // Pins the dialog to the bottom edge at full screen width, with height following the
        // content.
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        findViewById<ImageView>(R.id.mIvClose)!!.setOnClickListener {
            dissDialog()
        }

        // Installs the grid before any staging data arrives, so refreshStagingData can notify the
        // adapter.
        initHuabeiStaging()
        // Both group titles start hidden and are shown again only for the groups that exist.
        val specList = mGoodsDetailBean.specList
        //规格
        findViewById<TextView>(R.id.mTvSpecColor)!!.visibility = View.GONE
        findViewById<TextView>(R.id.mTvSpecSize)!!.visibility = View.GONE
        // The first spec group drives the upper tag row.
        if (specList != null && specList.isNotEmpty()) {
            val spectItemBean = specList[0]
            mSpecColorList = spectItemBean.list

            findViewById<TextView>(R.id.mTvSpecColor)!!.text = spectItemBean.title
            findViewById<TagFlowLayout>(R.id.mRvSpecColor)!!.adapter = mGoodsSpecColorAdapter
            findViewById<TextView>(R.id.mTvSpecColor)!!.visibility = View.VISIBLE

            //用户进入规格选择弹窗
            for (index in mSpecColorList.indices) {
                // Impression tracking (first argument false) is sent once for every tag shown.
                mGoodsDetailActivity?.trackClickEvent(false, "popup", spectItemBean.title, "", mSpecColorList[index].itemId.toString(), if (mIndex == 0) "add_shopcar" else "direct_buy")
            }

            // Makes the tags behave as single choice, then resolves the spec for the clicked color
            // combined with any checked size.
            findViewById<TagFlowLayout>(R.id.mRvSpecColor)!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    mSpecColorList.indices.forEach {
                        mSpecColorList[it].isCheck = position == it
                        if (mSpecColorList[position].isCheck) {
                            //颜色
                            if (mSpecSizeList.isNotEmpty()) {
                                //尺码
                                val aa = mSpecSizeList.filter {
                                    it.isCheck
                                }
                                if (aa.isNotEmpty()) {
                                    // With color id 12 and checked size id 34 the key is "12_34";
                                    // if no size is checked yet, the spec is not looked up.
                                    setGoodsDetail(mSpecColorList[position].itemId.toString() + "_" + aa[0].itemId, mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
                                }
                            } else {
                                // With no size group, the color id alone is the key.
                                setGoodsDetail(mSpecColorList[position].itemId.toString(), mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
                            }
                        } else {
                            mGoodsSpec = null
                        }
                    }
                    // Click tracking (first argument true) records the clicked tag's id.
                    mGoodsDetailActivity?.trackClickEvent( true, "popup", spectItemBean.title, "", mSpecColorList[position].itemId.toString(), if (mIndex == 0) "add_shopcar" else "direct_buy")
                    // Redraws the tags from the isCheck flags just changed.
                    mGoodsSpecColorAdapter.notifyDataChanged()
                    // Sends the quantity, which setGoodsDetail has just reset to 1, in direct-buy
                    // mode.
                    refreshHsubeiSpot()
                    return true
                }
            })
        }
        // A second group exists only when specList holds at least two entries; any further entries
        // are ignored.
        if (specList != null && specList.size > 1) {
            val spectItemBean = specList[1]
            mSpecSizeList = spectItemBean.list
            findViewById<TextView>(R.id.mTvSpecSize)!!.text = spectItemBean.title
            findViewById<TextView>(R.id.mTvSpecSize)!!.visibility = View.VISIBLE
            findViewById<TagFlowLayout>(R.id.mRvSpecSize)!!.adapter = mGoodsSpecSizeAdapter

            //用户进入规格选择弹窗
            for (index in mSpecSizeList.indices) {
                mGoodsDetailActivity?.trackClickEvent(false, "popup", spectItemBean.title, "", mSpecSizeList[index].itemId.toString(), if (mIndex == 0) "add_shopcar" else "direct_buy")
            }

            findViewById<TagFlowLayout>(R.id.mRvSpecSize)!!.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    // Single choice: only the clicked size stays checked.
                    for (i in mSpecSizeList.indices) {
                        mSpecSizeList[i].isCheck = position == i
                    }
                    if (mSpecSizeList[position].isCheck) {
                        //尺码
                        if (mSpecColorList.isNotEmpty()) {
                            //颜色
                            val temData = mSpecColorList.filter {
                                it.isCheck
                            }
                            if (temData.isNotEmpty()) {
                                // Key order is always color id first, then size id, matching the
                                // key format used on the color side.
                                setGoodsDetail(temData[0].itemId.toString() + "_" + mSpecSizeList[position].itemId, mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
                            }
                        } else {
                            setGoodsDetail(mSpecSizeList[position].itemId.toString(), mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
                        }
                    } else {
                        mGoodsSpec = null
                    }
                    mGoodsDetailActivity?.trackClickEvent( true, "popup", spectItemBean.title, "", mSpecSizeList[position].itemId.toString(), if (mIndex == 0) "add_shopcar" else "direct_buy")
                    mGoodsSpecSizeAdapter.notifyDataChanged()
                    refreshHsubeiSpot()
                    return true
                }
            })
        }
        findViewById<TextView>(R.id.mTvReduceNum)!!.setOnClickListener {
            // The quantity lives only in the TextView text and is parsed back on every tap; at 1
            // or below a toast is shown instead of decrementing.
            if (Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) <= 1) {
                ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_reduce_ability))
            } else {
                findViewById<TextView>(R.id.mTvGoodsNum)!!.text = "${Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) - 1}"
                refreshHsubeiSpot()
            }
            // With no resolved spec the stock counts as 0.
            setAddReduceStatus(mGoodsSpec?.stock ?: 0)
            mGoodsDetailActivity?.trackClickEvent( true, "popup", "reduce", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
        }
        findViewById<TextView>(R.id.mTvAddNum)!!.setOnClickListener {
            // The limit is the resolved spec's stock; with no spec it is 0, so every add is
            // refused with a toast.
            if (Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) >= (mGoodsSpec?.stock ?: 0)) {
                //超出可购能力
                ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_add_ability))
            } else {
                findViewById<TextView>(R.id.mTvGoodsNum)!!.text = "${Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) + 1}"
                refreshHsubeiSpot()
            }
            setAddReduceStatus(mGoodsSpec?.stock ?: 0)
            mGoodsDetailActivity?.trackClickEvent( true, "popup", "add", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
        }

        // Preselects the first tag of each present group so a spec is resolved as soon as the
        // dialog opens, e.g. ids 5 and 7 give the key "5_7".
        if (mSpecColorList.isNotEmpty() && mSpecSizeList.isNotEmpty()) {
            //双规格
            //颜色和尺码均选中第一个，组成组合key，显示数据
            mSpecColorList[0].isCheck = true
            mSpecSizeList[0].isCheck = true
            setGoodsDetail(mSpecColorList[0].itemId.toString() + "_" + mSpecSizeList[0].itemId, mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())

            mGoodsSpecColorAdapter.notifyDataChanged()
            mGoodsSpecSizeAdapter.notifyDataChanged()
        } else if (mSpecColorList.isNotEmpty()) {
            //单颜色
            mSpecColorList[0].isCheck = true
            setGoodsDetail(mSpecColorList[0].itemId.toString(), mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
            mGoodsSpecColorAdapter.notifyDataChanged()
        } else if (mSpecSizeList.isNotEmpty()) {
            //单尺码
            mSpecSizeList[0].isCheck = true
            setGoodsDetail(mSpecSizeList[0].itemId.toString(), mGoodsDetailBean.spec ?: ArrayList<GoodsDetailBean.GetspecBean>())
            mGoodsSpecSizeAdapter.notifyDataChanged()
        }
        //统计用户点击规格选择弹窗的行为
        findViewById<TextView>(R.id.mTvConfirm)!!.setOnClickListener {
            // Confirm requires a resolved spec; otherwise a short toast asks the user to choose
            // attributes.
            if (mGoodsSpec == null) {
                ToastUtil.showToastShort(mContext, mContext.getString(R.string.please_goods_attr))
            } else {
                if (mOnConfirmListener != null) {
                    // Passes mIndex so the caller can tell add-to-cart from direct buy.
                    mOnConfirmListener?.onConfirmListener(mGoodsSpec, Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()), mIndex)
                }
                dissDialog()
                //用户点击提交按钮
                mGoodsDetailActivity?.trackClickEvent( true, "popup", "submit", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
            }
        }
        // Initial post of the quantity, in direct-buy mode only.
        refreshHsubeiSpot()
    }

    private fun initHuabeiStaging() {
        // Installment plans are laid out three per row.
        findViewById<RecyclerView>(R.id.mRvHuebeiStaging)!!.layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.mRvHuebeiStaging)!!.adapter = mHuabeiStagingListAdapter
    }

    /**
     * Needs the layout that onCreate inflates, since the group lookup is forced non-null. Plans
     * are shown only in direct-buy mode with a non-empty list.
     */
    fun refreshStagingData(data: List<HuabeiStagingBean>) {
        mHuabeiStagingList.clear()
        mHuabeiStagingList.addAll(data)
        mHuabeiStagingListAdapter.notifyDataSetChanged()
        if (mIndex != 0) {
            //直接购买才显示分期
            if (mHuabeiStagingList.isNotEmpty()) {
                findViewById<Group>(R.id.mGroupHuabei)!!.visibility = View.VISIBLE
                // The selection is rebuilt from the incoming flags; if several plans are marked
                // checked, the last one wins.
                mSelectedStagingBean = null
                for (index in mHuabeiStagingList.indices) {
                    if (mHuabeiStagingList[index].isCheck) {
                        mSelectedStagingBean = mHuabeiStagingList[index]
                    }
                    // Impression tracking for each plan, labelled free when isFree is 1, with the
                    // trailing flag "off".
                    if (mContext is GoodsDetailActivity) {
                        (mContext as GoodsDetailActivity).trackClickEvent(
                            false, "popup", "chose_ins", "", "${mHuabeiStagingList[index].period}", "direct_buy",
                            if (mHuabeiStagingList[index].isFree == 1) "free" else "charge", null, null, null, null, "off"
                        )
                    }
                }
            } else {
                // An empty list hides the installment group.
                findViewById<Group>(R.id.mGroupHuabei)!!.visibility = View.GONE
            }
        } else {
            findViewById<Group>(R.id.mGroupHuabei)!!.visibility = View.GONE
        }
    }

    /**
     * Resets the quantity to 1, then takes the first entry whose key equals the given key. With no
     * match, mGoodsSpec, the image, the prices and the button states all stay as they were.
     */
    private fun setGoodsDetail(key: String, data: List<GoodsDetailBean.GetspecBean>) {
        findViewById<TextView>(R.id.mTvGoodsNum)!!.text = "1"
        for (specItem in data) {
            //找到选中的规格
            if (key == specItem.key) {
                mGoodsSpec = specItem
                val pic = specItem.pic
                // The image click previews this spec's picture on its own, starting at index 0.
                GlideUtil.showNetImage(mContext, pic, findViewById<CustomRoundAngleImageView>(R.id.mIvGoodsImg)!!,true)
                //点击大图预览
                findViewById<CustomRoundAngleImageView>(R.id.mIvGoodsImg)?.setOnClickListener {
                    //大图预览
                    val urlList = ArrayList<String>()
                    urlList.add(specItem.pic)
                    ImagePreviewDialog(mContext, urlList, 0).showDialog()
                }
                // The list price is formatted through StringUtil; the real price shows
                // promotionPrice unless a spot price overrides it below.
                findViewById<TextView>(R.id.mTvGoodsPrice)!!.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, specItem.price), 14, 0, 1)
                findViewById<TextView>(R.id.mTvRealPrice)!!.text = mContext.getString(R.string.price_get, specItem.promotionPrice)
                findViewById<TextView>(R.id.mTvGoodsStuck)!!.text = mContext.getString(R.string.stock, specItem.stock.toString())
                findViewById<TextView>(R.id.mTvGoodsSpec)!!.text = mContext.getString(R.string.has_choosed, specItem.keyName)
                //是否有现货价
                if (mSpotPrice != null && mSpotPrice?.isNotEmpty() == true) {
                    val temData = mSpotPrice?.filter {
                        (key == it.key)
                    }
                    if (temData != null && temData.isNotEmpty()) {
                        findViewById<TextView>(R.id.mTvRealPrice)!!.text = mContext.getString(R.string.price_get, temData[0].price)
                        mHuabeiStagingListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                            override fun onItemClick(position: Int) {
                                // Negative positions are ignored.
                                if (position < 0) {
                                    return
                                }
                                // Radio-style selection across every adapter item, followed by a
                                // redraw.
                                for (index in 0 until mHuabeiStagingListAdapter.itemCount) {
                                    if (index == position) {
                                        mHuabeiStagingListAdapter.getData(position)?.isCheck = true
                                    } else {
                                        mHuabeiStagingListAdapter.getData(index)?.isCheck = false
                                    }
                                }
                                // Click tracking for the chosen plan, with the trailing flag "ON".
                                mSelectedStagingBean = mHuabeiStagingListAdapter.getData(position)
                                if (mContext is GoodsDetailActivity) {
                                    (mContext as GoodsDetailActivity).trackClickEvent(
                                        true, "popup", "chose_ins", "", "${mSelectedStagingBean?.period}", "direct_buy",
                                        if (mSelectedStagingBean?.isFree == 1) "free" else "charge", null, null, null, null, "ON"
                                    )
                                }
                                mHuabeiStagingListAdapter.notifyDataSetChanged()
                            }
                        })
                    }
                }
                // Recomputes the plus and minus buttons against the new spec's stock.
                setAddReduceStatus(specItem.stock)
                break
            }
        }
    }

    /**
     * 根据当前数量刷新加减按钮：
     * 数量不大于1时，减号变灰且不可点击；
     * 数量达到库存时，加号变灰且不可点击；
     * 其余情况加减按钮均可点击。
     */
    private fun setAddReduceStatus(stock: Int) {

        // The minimum check comes first, so at quantity 1 with stock 1 the plus button stays
        // enabled; the tap is then refused by the handler's own stock check.
        if (Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) <= 1) {
            //最小值
            findViewById<TextView>(R.id.mTvReduceNum)!!.setBackgroundResource(R.drawable.shape_gray_reduce_enable_bg)
            findViewById<TextView>(R.id.mTvReduceNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
            findViewById<TextView>(R.id.mTvReduceNum)!!.isEnabled = false
            findViewById<TextView>(R.id.mTvAddNum)!!.isEnabled = true
            findViewById<TextView>(R.id.mTvAddNum)!!.setBackgroundResource(R.drawable.shape_gray_add_bg)
            findViewById<TextView>(R.id.mTvAddNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
        } else {
            //购买能力和规格库存
            if (Integer.parseInt(findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString().trim()) >= stock) {
                //最大值
                findViewById<TextView>(R.id.mTvAddNum)!!.setBackgroundResource(R.drawable.shape_gray_add_enable_bg)
                findViewById<TextView>(R.id.mTvAddNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
                findViewById<TextView>(R.id.mTvAddNum)!!.isEnabled = false
                findViewById<TextView>(R.id.mTvReduceNum)!!.isEnabled = true
                findViewById<TextView>(R.id.mTvReduceNum)!!.setBackgroundResource(R.drawable.shape_gray_reduce_bg)
                findViewById<TextView>(R.id.mTvReduceNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
            } else {
                //不是最大值和最小值的时候
                findViewById<TextView>(R.id.mTvAddNum)!!.isEnabled = true
                findViewById<TextView>(R.id.mTvReduceNum)!!.isEnabled = true
                findViewById<TextView>(R.id.mTvReduceNum)!!.setBackgroundResource(R.drawable.shape_gray_reduce_bg)
                findViewById<TextView>(R.id.mTvReduceNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
                findViewById<TextView>(R.id.mTvAddNum)!!.setBackgroundResource(R.drawable.shape_gray_add_bg)
                findViewById<TextView>(R.id.mTvAddNum)!!.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
            }
        }
    }

    /**
     * Guards against dismissing a dialog that is not showing.
     */
    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * Only direct-buy mode posts the quantity; the value is sent as the raw text string, e.g. "3".
     */
    private fun refreshHsubeiSpot() {
        if (mIndex != 0) {
            val neededNumber = findViewById<TextView>(R.id.mTvGoodsNum)!!.text.toString()
            BusUtil.post(EventBusModel("KEY_ACTION_ADD_REDUCE_GOODS_NUMBER", neededNumber))
        }
    }

    /**
     * Calling this while the dialog is visible only updates mIndex, which changes the mode used by
     * later taps and tracking. Otherwise the dialog is shown, impressions are tracked for the add,
     * reduce and submit buttons, and the installment group's visibility is set.
     */
    fun showDialog(index: Int) {
        mIndex = index
        if (isShowing) {
        } else {
            show()
            mGoodsDetailActivity?.trackClickEvent(false, "popup", "add", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
            mGoodsDetailActivity?.trackClickEvent(false, "popup", "reduce", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
            mGoodsDetailActivity?.trackClickEvent(false, "popup", "submit", "", "", if (mIndex == 0) "add_shopcar" else "direct_buy")
            if (mIndex != 0) {
                // If no installment data has arrived yet, the current quantity is posted instead
                // of showing the group.
                if (mHuabeiStagingListAdapter.itemCount > 0) {
                    //有分期数据
                    findViewById<Group>(R.id.mGroupHuabei)?.visibility = View.VISIBLE
                } else {
                    refreshHsubeiSpot()
                }
            } else {
                //加入购物车不显示分期
                findViewById<Group>(R.id.mGroupHuabei)?.visibility = View.GONE
            }
        }
    }

    /**
     * Called from confirm with the resolved spec, the parsed quantity and mIndex; the dialog
     * dismisses itself right after.
     */
    interface OnConfirmListener {
        fun onConfirmListener(data: GoodsDetailBean.GetspecBean?, number: Int, index: Int)
    }
}
