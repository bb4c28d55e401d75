/*
 * Binds each shopping-cart group to a row with a header, a group checkbox, a promotion line and a
 * nested goods list served by ShopCarItemAdapter. onChildBindViewHolder builds a new item adapter
 * on every bind and wires its click, long-click, check and plus/minus callbacks back into this
 * adapter. Those callbacks change the group's goods in place, post bus events for amount changes
 * and delete requests, and call the group and money-count listeners set through the setters.
 * updatePromotionInfo rebuilds the discount line from the current amounts, both on bind and after
 * each amount change. Exposure and click events are reported through the fragment given to the
 * secondary constructor, when there is one.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.ShopCarGoodsAmountBean
import com.qualenix.app.bean.ShopCarGroupBeaan
import com.qualenix.app.bean.ShopCarItemBean
import com.qualenix.app.bean.TopicInfoBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnClickAddReduceListener
import com.qualenix.app.listener.OnClickChildCheckListenter
import com.qualenix.app.listener.OnGroupClickListener
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.listener.OnItemMoneyCountClickListener
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.ui.fragment.ShoppingCarFragment
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.widget.WrapLinearLayoutManager

/**
 *   购物车分组适配器
 */

class ShopCarGroupAdapter(private val mContext: Context,
                          private val mLayout: Int,
                          private val mDatas: List<ShopCarGroupBeaan>) : BaseAdapter<ShopCarGroupBeaan>
(
        mContext, mLayout, mDatas
) {
    /**
     * Receives group-checkbox clicks, and also single-item check changes when a group holds
     * exactly one goods item; it stays null until setOnGroupClickListener is called.
     */
    private var mOnGroupClickListener: OnGroupClickListener? = null
    /**
     * Called after a child check change, and after a plus/minus change on a checked item, with the
     * group index.
     */
    private var mOnItemMoneyCountClickListener: OnItemMoneyCountClickListener? = null
    /**
     * Overwritten on every bind, so it only holds the goods of the group bound most recently, not
     * of any particular row.
     */
    private var mShopCarItem: List<ShopCarItemBean> = mutableListOf()
    /**
     * One flag shared by all groups; the child-check listener rewrites it and then copies it into
     * the group's ischeck.
     */
    var mIsCheck: Boolean = false
    /**
     * Only set by the secondary constructor; with the primary constructor it stays null and every
     * tracking call is skipped.
     */
    private var mShoppingCarFragment: ShoppingCarFragment? = null

    /**
     * Fixes the row layout to item_shop_car_group and keeps the fragment used for tracking events.
     */
    constructor(context: Context, listData: List<ShopCarGroupBeaan>, fragment: ShoppingCarFragment) : this(context, R.layout.item_shop_car_group, listData) {

        mShoppingCarFragment = fragment
    }

    fun setOnGroupClickListener(listener: OnGroupClickListener) {
        this.mOnGroupClickListener = listener

    }

    fun setOnItemMoneyCountClickListener(listener: OnItemMoneyCountClickListener) {
        this.mOnItemMoneyCountClickListener = listener
    }

    /**
     * Called only after updatePromotionInfo has found valid tiers; it makes the icon, the text and
     * mTvGather visible again, because an earlier bind of a reused holder may have hidden them.
     */
    private fun showActiveStatus(isFull: Boolean, holder: BaseViewHolder) {

        holder.setVisiable(R.id.mIvFullPriceStatus, true)
        holder.setVisiable(R.id.mTvActiveContent, true)
        holder.setVisiable(R.id.mTvGather, true)
        // In the reached state mTvGather is made INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        if (isFull) {//已经享满减
            (holder.retrieveView(R.id.mTvActiveContent) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
            (holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView).setImageResource(R.mipmap.icon_reduced_activie)
            (holder.retrieveView(R.id.mTvGather) as TextView).visibility = View.INVISIBLE
        } else {
            (holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView).setImageResource(R.mipmap.icon_un_reduced_active)

            (holder.retrieveView(R.id.mTvActiveContent) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))

        }
    }

    /**
     * 更新满减或者满件降价信息
     * @param data ShopCarGroupBeaan
     * @param holder BaseViewHolder
     */
    private fun updatePromotionInfo(data: ShopCarGroupBeaan?, holder: BaseViewHolder, topicInfoBean: TopicInfoBean?) {

        // activeType 0 tiers on the money total and activeType 1 on the item count; a null topic
        // or any other type hides the promotion views.
        if (null != topicInfoBean && topicInfoBean.activeType == 0) {//满减计算

            var money = 0f

            // With null data or null goods the size is 0, so the total stays 0 and the first-tier
            // check below shows the not-reached text.
            val size = data?.goods?.size ?: 0
            for (i in 0 until size) {

                if (!data?.goods?.get(i)?.price.isNullOrEmpty()) {

                    // Items with a null or empty price string are skipped. For example, prices
                    // "12.5"×2 and "30"×1 give money = 55.
                    money += (data?.goods?.get(i)?.price?.toFloat() ?: 0f) * data!!.goods[i].amount
                }
            }

            // When either tier string is missing, the icon and text are hidden and mTvGather is
            // made INVISIBLE, so no half-filled promotion line is shown.
            if (data?.topicInfo?.appDiscountsFullPrice.isNullOrEmpty() || data?.topicInfo?.appDiscountsUsePrice.isNullOrEmpty()) {

                holder.setVisiable(R.id.mIvFullPriceStatus, false)
                holder.setVisiable(R.id.mTvActiveContent, false)
                (holder.retrieveView(R.id.mTvGather) as TextView).visibility = View.INVISIBLE
                return
            }

            // Both strings are split on commas and read by the same index, so threshold i pairs
            // with discount i; the two lists need the same number of entries.
            val tempMoents: List<String> = data!!.topicInfo!!.appDiscountsFullPrice!!.split(",")
            val saveMoeny: List<String> = data.topicInfo!!.appDiscountsUsePrice!!.split(",")
            val builder: StringBuilder = StringBuilder()

            // Only the first tier decides between the reached and not-reached states. With
            // thresholds "100,200" and discounts "10,30", money 80 gives "未享满100元减10元".
            if (money < tempMoents[0].toFloat()) {//还没有到第一档优惠
                showActiveStatus(false, holder)
                builder.append("未享满")
                builder.append(tempMoents[0])
                builder.append("元减")
                builder.append(saveMoeny[0])
                builder.append("元")
            } else {
                //已经享满减，但是有可能满足多档
                showActiveStatus(true, holder)
                val moentSize = tempMoents.size
                for (i in 0 until moentSize) {
                    // Every tier the total reaches clears the builder and rewrites it, so the text
                    // names the last reached tier in list order: money 250 gives "已享满200元减30元".
                    if (money >= tempMoents[i].toFloat()) { //满足该档优惠
                        builder.clear()
                        builder.append("已享满")
                        builder.append(tempMoents[i])
                        builder.append("元减")
                        builder.append(saveMoeny[i])
                        builder.append("元")
                    }
                }
            }
            val content = builder.toString()
            holder.setText(R.id.mTvActiveContent, content)

        } else if (topicInfoBean != null && 1 == topicInfoBean.activeType) {//满XX件享X XX折起

            // Sums the amount of every goods item in the group, on sale or not, with null amounts
            // counted as 0.
            var goodsCount = 0

            val goodsSize = data?.goods?.size ?: 0
            for (i in 0 until goodsSize) {
                goodsCount += data?.goods?.get(i)?.amount ?: 0
            }

            // Missing count or rebate tiers hide the promotion views, the same way as in the money
            // branch.
            if (data?.topicInfo?.appDiscountsFullNum.isNullOrEmpty() || data?.topicInfo?.appDiscountsFullRebate.isNullOrEmpty()) {

                holder.setVisiable(R.id.mIvFullPriceStatus, false)
                holder.setVisiable(R.id.mTvActiveContent, false)
                (holder.retrieveView(R.id.mTvGather) as TextView).visibility = View.INVISIBLE
                return
            }

            val tempCounts: List<String> = data!!.topicInfo!!.appDiscountsFullNum!!.split(",")
            val saveRebates: List<String> = data.topicInfo!!.appDiscountsFullRebate!!.split(",")
            val builder: StringBuilder = StringBuilder()
            // Tier counts are parsed with toInt. Tiers "3,5" with rebates "9,8" and 2 items give
            // "未享满3件打9折".
            if (goodsCount < tempCounts[0].toInt()) {//还没有到第一档优惠
                showActiveStatus(false, holder)
                builder.append("未享满")
                builder.append(tempCounts[0])
                builder.append("件打")
                builder.append(saveRebates[0])
                builder.append("折")

            } else {
                //已经享满减，但是有可能满足多档
                showActiveStatus(true, holder)
                val countSize = tempCounts.size
                for (i in 0 until countSize) {
                    // As in the money branch, the last reached tier wins: 6 items with tiers "3,5"
                    // give "已享满5件打8折".
                    if (goodsCount >= tempCounts[i].toInt()) { //满足该档优惠
                        builder.clear()
                        builder.append("已享满")
                        builder.append(tempCounts[i])
                        builder.append("件打")
                        builder.append(saveRebates[i])
                        builder.append("折")
                    }
                }
            }

            val content = builder.toString()
            holder.setText(R.id.mTvActiveContent, content)

        } else {//不参加活动
            // Rows are reused, so these views have to be hidden explicitly for groups without an
            // activity.
            holder.setVisiable(R.id.mIvFullPriceStatus, false)
            (holder.retrieveView(R.id.mTvGather) as TextView).visibility = View.INVISIBLE
            holder.setVisiable(R.id.mTvActiveContent, false)
        }
    }

    /**
     * Called for each group row; it sets the header and checkbox, rebuilds the nested goods list,
     * records exposures, attaches the callbacks and finally draws the promotion line.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: ShopCarGroupBeaan?) {

        val checkBox: CheckBox = holder.retrieveView(R.id.mCbCheckItemGroup) as CheckBox
        checkBox.visibility = View.VISIBLE
        // The box shows the group's own ischeck flag, which the child-check listener keeps in step
        // with its items.
        checkBox.isChecked = data?.ischeck ?: false

        val topicInfo: TopicInfoBean? = data?.topicInfo

        // The topic header appears only when the topic has a non-empty title; a null topic or an
        // empty title hides it.
        if (null != topicInfo) {//专场显示
            if (topicInfo.title.isNullOrEmpty()) {
                holder.setVisiable(R.id.mLlSpecialTop, false)
            } else {
//                     遍历商品是否下架
                holder.setText(R.id.mTvSpecialName, topicInfo.title ?: "")
                holder.setVisiable(R.id.mLlSpecialTop, true)
                // Tapping the header opens the topic's special page, records a click, and stores
                // "shopcar" as the sell source with cleared sell params.
                holder.retrieveView<View>(R.id.mLlSpecialTop).setOnClickListener { view ->
                    SpecialPerformanceActivity.startActivity(mContext as Activity, topicInfo.id.toString())

                    mShoppingCarFragment?.trackClickEvent(isClick = true, cardType = "activity", cardId = topicInfo.id.toString(), cardPosition = -1,
                            materId = topicInfo.id.toString(), materType = "activity", link = Constant.APP_CLASS_NAME + "SpecialPerformanceActivity")
                    SharedPreferenceUtil.saveSellFrom("shopcar")
                    SharedPreferenceUtil.saveSellParams(null)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                // Walks the goods until the first one on sale (isSale == 1). The group checkbox is
                // hidden only when the last index is reached without finding one. An empty goods
                // list skips the loop, so the box stays visible.
                for (i in 0 until data!!.goods.size) {
                    if (data.goods[i].isSale != 1) {//商品处于下架状态
                        if (i == data.goods.size - 1) {//遍历到了最后一个
                            checkBox.visibility = View.INVISIBLE
                        }
                    } else {
                        break
                    }
                }

                // An exposure event (isClick = false) for the topic header, sent on every bind of
                // a titled topic.
                mShoppingCarFragment?.trackClickEvent(isClick = false, cardType = "activity", cardId = topicInfo.id.toString(), cardPosition = -1,
                        materId = topicInfo.id.toString(), materType = "activity", link = Constant.APP_CLASS_NAME + "SpecialPerformanceActivity")

            }
        } else {
            holder.setVisiable(R.id.mLlSpecialTop, false)
        }

        //商品列表
        val mRvCarGoodsList: RecyclerView = holder.retrieveView(R.id.mRvCarGoodsList) as RecyclerView
        // A new layout manager and a new item adapter are created on every bind, so the listeners
        // below are attached again each time.
        mRvCarGoodsList.layoutManager = WrapLinearLayoutManager(mContext)

        mRvCarGoodsList.setHasFixedSize(true)

        mShopCarItem = data?.goods ?: mutableListOf()
        // The group's adapter position is passed in, and the callbacks below get it back as
        // onePosition, which they use with getData.
        val mShopCarItemAdapter: ShopCarItemAdapter = ShopCarItemAdapter(mContext, mShopCarItem, holder.adapterPosition)
        mRvCarGoodsList.adapter = mShopCarItemAdapter

        val size = mShopCarItem.size
        for (i in 0 until size) {
            // Stores each item's index within its group on the item itself.
            mShopCarItem[i].position = i

            // Each item sends three exposures (product, add, reduce). The card is "activity" with
            // the topic id when the topic has a title, otherwise "product" with the goods id;
            // cardPosition is 1-based.
            mShoppingCarFragment?.trackClickEvent(isClick = false, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                topicInfo.id else mShopCarItem[i].id).toString(), cardPosition = i + 1,
                    materId = mShopCarItem[i].id.toString(), materType = "product", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")

            mShoppingCarFragment?.trackClickEvent(isClick = false, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                topicInfo.id else mShopCarItem[i].id).toString(), cardPosition = i + 1,
                    materId = mShopCarItem[i].id.toString(), materType = "add", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")

            mShoppingCarFragment?.trackClickEvent(isClick = false, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                topicInfo.id else mShopCarItem[i].id).toString(), cardPosition = i + 1,
                    materId = mShopCarItem[i].id.toString(), materType = "reduce", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")
        }
        // Passes the box's new checked state and the current group position to the group listener.
        // Updating the items is left to that listener.
        checkBox.setOnClickListener { view ->
            if (mOnGroupClickListener != null) {
                val ischeck = checkBox.isChecked
                mOnGroupClickListener!!.onItemClick(ischeck, view, holder.adapterPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // A tap opens goods detail only for on-sale items, with "cart" and 0 used when fields are
        // null. The click is tracked either way.
        mShopCarItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {

                val isSale: Int? = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.isSale
                if (null != isSale && isSale == 1) {
                    GoodsDetailActivity.startActivity(mContext = mContext as Activity,
                            mClass = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.mClass
                                    ?: "cart",
                            goodsId = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.id
                                    ?: 0,
                            relatedTopicId = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.topicId
                            ?: 0,
                            sellType = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.sellType,
                            sellLabel = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.sellLabel)

                    // Stores the tapped item's sell source and params after the detail page has
                    // been started.
                    SharedPreferenceUtil.saveSellFrom((mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.sellFrom)
                    SharedPreferenceUtil.saveSellParams((mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.sellParams)
                }
                // Same card rules as the exposures above, with the tapped position made 1-based.
                mShoppingCarFragment?.trackClickEvent(isClick = true, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                    "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                    topicInfo.id else (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.id).toString(), cardPosition = position + 1,
                        materId = (mShopCarItemAdapter.getData(position) as? ShopCarItemBean)?.id.toString(), materType = "product", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")
            }

            override fun onItemLongClick(position: Int): Boolean {
                // A long press posts a delete request for that item on the bus and returns true,
                // so the long click counts as handled.
                BusUtil.post(EventBusModel("KEY_ACTION_DELETE_SHOP_CAR_ITEM", mShopCarItemAdapter.getData(position)))
                return true
            }
        })

        mShopCarItemAdapter.setOnClickChildCheckListenter(object : OnClickChildCheckListenter {
            override fun onItemClick(isFlang: Boolean, view: View?, onePosition: Int, position: Int) {
                // Stores the child's new check state first, so the scan below sees it.
                getData(onePosition)?.goods?.get(position)?.ischeck = isFlang

                val count = getData(onePosition)?.goods?.size ?: 0
                // In a group of several items, the group counts as checked only if every on-sale
                // item is checked. The scan stops at the first unchecked on-sale item and ignores
                // items that are not on sale.
                if (count != 1) {
                    for (j in 0 until count) {
                        if (getData(onePosition)?.goods?.get(j)?.isSale == 1) {


                            if (getData(onePosition)?.goods?.get(j)?.ischeck == true) {
                                mIsCheck = true
                            } else {
                                mIsCheck = false
                                break
                            }
                        }
                    }

                    // Sets the group's flag and redraws the group row, which rebinds it and builds
                    // a new item adapter.
                    getData(onePosition)?.ischeck = mIsCheck

                    notifyItemChanged(onePosition)
                } else {
                    // A group of one item hands the change to the group listener, as if the group
                    // box itself had been clicked.
                    if (mOnGroupClickListener != null) {
                        mOnGroupClickListener!!.onItemClick(isFlang, view, onePosition)
                    }
                }

                // After each child check change the money-count listener gets the group index, so
                // totals can be recomputed.
                if (mOnItemMoneyCountClickListener != null) {
                    mOnItemMoneyCountClickListener!!.onItemClick(view!!, onePosition)
                }

            }
        })
        mShopCarItemAdapter.setOnClickAddReduceListener(object : OnClickAddReduceListener {
            override fun onItemClick(view: View, index: Int, onePosition: Int, position: Int, num: Int) {
                EvtLog.d("devuser", "onePosition=$position")
                // index 2 is the minus button (ShopCarItemAdapter sends 1 for plus). The amount never goes below 1: at 1 a toast is
                // shown and nothing changes.
                if (index == 2) {//减号
                    // For example, num 3 becomes 2, the item row is redrawn, and a bus event
                    // carries amount 2 with the item's cartId (0 if null).
                    if (num > 1) {
                        getData(onePosition)?.goods?.get(position)?.amount = num - 1
                        mShopCarItemAdapter.notifyItemChanged(position)
                        // Recomputes the promotion line on the same holder, so the label follows
                        // the new amount without rebinding the group.
                        updatePromotionInfo(data, holder, topicInfo)
                        BusUtil.post(EventBusModel("KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT",
                                ShopCarGoodsAmountBean(getData(onePosition)?.goods?.get(position)?.amount
                                        ?: 0, getData(onePosition)?.goods?.get(position)?.cartId ?: 0)))
                        // The money-count listener is only called when the changed item is
                        // checked.
                        val checkedFlang = getData(onePosition)?.goods?.get(position)?.ischeck ?: false
                        if (checkedFlang) {
                            mOnItemMoneyCountClickListener?.onItemClick(view, onePosition)
                        }

                        mShoppingCarFragment?.trackClickEvent(isClick = true, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                            "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                            topicInfo.id.toString() else getData(onePosition)?.goods?.get(position)?.id
                                .toString()), cardPosition = position + 1,
                                materId = getData(onePosition)?.goods?.get(position)?.id.toString(), materType = "reduce", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                    } else {
                        ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_reduce_ability))
                    }
                } else {//加号
                    // A null stock counts as 0, so plus is then always refused with a toast.
                    val stock = getData(onePosition)?.goods?.get(position)?.stock ?: 0
                    // An increase is allowed only while num is below stock: stock 5 lets 4 become
                    // 5, but at 5 a toast is shown and nothing changes.
                    if (num < stock) {
                        getData(onePosition)?.goods?.get(position)?.amount = num + 1
                        mShopCarItemAdapter.notifyItemChanged(position)
                        updatePromotionInfo(data, holder, topicInfo)
                        BusUtil.post(EventBusModel("KEY_ACTION_ADD_CAR_GOODS_AMOUNT",
                                ShopCarGoodsAmountBean(getData(onePosition)?.goods?.get(position)?.amount
                                        ?: 0, getData(onePosition)?.goods?.get(position)?.cartId ?: 0)))
                        val checkedFlang = getData(onePosition)?.goods?.get(position)?.ischeck ?: false
                        if (checkedFlang) {
                            mOnItemMoneyCountClickListener?.onItemClick(view, onePosition)
                        }

                        mShoppingCarFragment?.trackClickEvent(isClick = true, cardType = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                            "activity" else "product"), cardId = (if (null != topicInfo && !topicInfo.title.isNullOrEmpty())
                            topicInfo.id.toString() else getData(onePosition)?.goods?.get(position)?.id
                                .toString()), cardPosition = position + 1,
                                materId = getData(onePosition)?.goods?.get(position)?.id.toString(), materType = "add", link = Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                    } else {
                        ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_add_ability))
                    }
                }

            }
        })
        // Runs last in the bind, after the views and listeners are set, so the promotion line
        // reflects the amounts as bound.
        updatePromotionInfo(data, holder, topicInfo)
    }
}
