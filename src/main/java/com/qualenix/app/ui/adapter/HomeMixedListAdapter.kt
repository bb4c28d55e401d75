/*
 * Binds a mixed home feed of goods, topic, banner and discount cards into a RecyclerView laid out
 * as a staggered grid. onChildBindViewHolder sets the span and margin, fills the plain and limit
 * goods views, hides every card container, and reports an exposure event to whichever home
 * fragment was supplied. It then switches on the item's type string to reveal one container and
 * attach click handlers. Each item click passes a jump URL to UrlUtils.processUrl, opens
 * WebWithTitleActivity with the API base URL prefixed when that returns true, reports a click
 * event and stores sell-from data in shared preferences. Topic cards go through
 * setPhotoItemValues, which picks a picture layout by count and hands per-slot URLs to
 * setPhotoImageView.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.HomeGoodsBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.fragment.Home11Fragment
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.CustomRoundAngleImageView

/**
 * The primary constructor takes the layout id and list directly, while the two secondary
 * constructors fix the layout to item_home_mixed_goods. Items bound here share that one layout, so
 * binding works by switching containers inside it on and off rather than by choosing separate
 * layouts per type.
 */
class HomeMixedListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<HomeGoodsBean>): BaseAdapter<HomeGoodsBean>(mContext, mLayout, mDatas){
    /**
     * Constructor for HomeFragment: only mHomeFragment is set, so events go through it and
     * mHome11Fragment stays null. The body runs after the primary constructor, which is when the
     * property initializers below run, so this assignment is not overwritten by their null
     * defaults.
     */
    constructor(context: Context, listData: List<HomeGoodsBean>, homeFragment: HomeFragment? = null): this(context,R.layout.item_home_mixed_goods,listData){
        mHomeFragment = homeFragment
    }

    /**
     * Same as the constructor above but for Home11Fragment, setting only mHome11Fragment. When the
     * primary constructor is used directly, neither fragment is set and every tracking call below
     * is skipped.
     */
    constructor(context: Context, listData: List<HomeGoodsBean>,home11Fragment: Home11Fragment?=null): this(context,R.layout.item_home_mixed_goods,listData){
        mHome11Fragment = home11Fragment
    }

    /**
     * Through the secondary constructors at most one of these two is non-null; every tracking
     * block checks each in turn, so events reach only the fragment that was supplied.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mHome11Fragment:Home11Fragment? = null
    /**
     * Order matters for recycled holders: the span and margin are reset, the shared goods views
     * are filled, all card containers are switched off, and only then does the type branch switch
     * on the container it needs and replace the click listener. A null item leaves the holder as
     * it was.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: HomeGoodsBean?) {
        if(data != null){
            var type = data.type
            when{
                type != "topic_bar" -> {
                    // The cast requires the RecyclerView to use StaggeredGridLayoutManager. Both
                    // fields are written on every bind because a holder last used for a topic_bar
                    // row would otherwise keep its full span and dp_10 right margin.
                    var newlp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    newlp.isFullSpan = false
                    newlp.rightMargin = 0

                }else -> {
                // Only topic_bar rows take the whole row width and get a right margin of dp_10.
                // topic_bar has no case in the type switch below, so it is drawn by the else
                // branch as a discount-sale bar.
                var newlp = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                newlp?.isFullSpan = true

                newlp?.rightMargin = DensityUtil.getDimension(R.dimen.dp_10)
                }

            }

            //普通商品
            GlideUtil.showNetImage(mContext, data.pic ?: "", holder.retrieveView(R.id.iv_goods) as ImageView, true)
            // Both the plain goods views and the limit goods views are filled for every item,
            // whichever container ends up visible; any missing string falls back to empty text,
            // and the price text goes through StringUtil.getHandlePriceText.
            holder.setText(R.id.tv_goods_title, data.title ?: "")
            (holder.retrieveView(R.id.tv_current_price) as TextView).text = StringUtil.getHandlePriceText(
                mContext.getString(
                    R.string.price_num,
                    data.promotionPrice.toString()
                ), 12, 0, 1)
            // The original price uses the price_num format, and a few lines below a strike-through
            // flag is OR-ed into the paint flags; OR-ing keeps any other flags and leaves the
            // result unchanged when the same view is bound again.
            holder.setText(R.id.tv_original_price, mContext.getString(R.string.price_num, data.markeyPrice ?: ""))
            holder.setText(R.id.tv_sale_num, mContext.getString(R.string.get_goods_number, data.saleRate ?: ""))
            holder.setText(R.id.tv_active_desc, data.discountMessage ?: "")
            (holder.retrieveView(R.id.tv_original_price) as TextView).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }


            //限时秒杀
            GlideUtil.showNetImage(mContext, data.pic ?: "", holder.retrieveView(R.id.iv_limit_goods) as ImageView,true)
            // The same values as the plain goods block, written to the limit_* views used by the
            // new_goods and limit_goods cards.
            holder.setText(R.id.tv_limit_goods_title, data.title ?: "")
            (holder.retrieveView(R.id.tv_limit_current_price) as TextView).text = StringUtil.getHandlePriceText(
                mContext.getString(
                    R.string.price_num,
                    data.promotionPrice.toString()
                ), 12, 0, 1)
            holder.setText(R.id.tv_limit_original_price, mContext.getString(R.string.price_num, data.markeyPrice ?: ""))
            holder.setText(R.id.tv_limit_sale_num, mContext.getString(R.string.get_goods_number, data.saleRate ?: ""))
            holder.setText(R.id.tv_active_desc, data.discountMessage ?: "")
            (holder.retrieveView(R.id.tv_limit_original_price) as TextView).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

            //隐藏
            holder.setVisiable(R.id.tv_active_desc,false)
            // Every container starts switched off, the promotion text included; the switch below
            // turns on only what the item's type needs, so views from a holder's previous item do
            // not show through.
            holder.setVisiable(R.id.rl_goods_root, false)
            holder.setVisiable(R.id.cl_limit_goods, false)
            holder.setVisiable(R.id.cl_special_default_goods, false)
            holder.setVisiable(R.id.cl_special_bar, false)
            holder.setVisiable(R.id.rl_activity_bar, false)

            //记录曝光
            if (mHomeFragment != null){
                // Exposure report on every bind, with false as the first argument; the click
                // handlers send the same fields with true. The position sent is adapterPosition
                // minus one, so an item at adapter position 5 is reported as 4.
                mHomeFragment?.trackViewEventForSort(false,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
            }

            if(mHome11Fragment != null){
                mHome11Fragment?.trackViewEventForSort(false,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
            }

            // Dispatches on the raw type string; any value not listed here, topic_bar included,
            // falls to the else branch.
            when (type) {

                "new_goods" -> {
                    // new_goods and limit_goods share the cl_limit_goods card and differ only in
                    // the flag image and in the background URL passed to setSearchBg.
                    holder.setVisiable(R.id.cl_limit_goods, true)
                    (holder.retrieveView(R.id.iv_goods_flag) as ImageView).setImageResource(R.mipmap.ic_new_customer_label)
                    setSearchBg(holder, data.newGoodsBg ?: "")
                    // The listener is reassigned on every bind, replacing the one set for the
                    // holder's previous item. The casts of mContext to Activity require the
                    // adapter to be built with an Activity context; any other Context throws
                    // ClassCastException when the item is clicked.
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // When processUrl returns true, the jump path is appended to the
                            // API_INDEX base URL and opened in WebWithTitleActivity; when it
                            // returns false nothing is opened here. Tracking and resetSellFrom run
                            // in both cases.
                            if (UrlUtils.processUrl(mContext as Activity, data.jumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.jumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if(mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            // Records this item's materialAttr as sell params after the click has
                            // been reported.
                            resetSellFrom(data.materialAttr)
                        }
                    })

                }
                "topic_default" -> {
                    // Topic card with pictures; setPhotoItemValues chooses the picture layout.
                    // Unlike the goods cards, the click opens topicJumpUrl rather than jumpUrl.
                    holder.setVisiable(R.id.cl_special_default_goods, true)
                    setPhotoItemValues(holder,data)
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            if (UrlUtils.processUrl(mContext as Activity, data.topicJumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.topicJumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })
                }

                "topic_goods" -> {
                    // Topic goods reuse the plain goods card; the promotion text below it is shown
                    // only when discountMessage is not empty.
                    holder.setVisiable(R.id.rl_goods_root, true)
                    holder.setVisiable(R.id.tv_active_desc, data.discountMessage.isNotEmpty())
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            if (UrlUtils.processUrl(mContext as Activity, data.jumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.jumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })
                    (holder.retrieveView(R.id.tv_active_desc) as TextView).setOnClickListener (object : View.OnClickListener{
                        // The promotion text has its own listener, and on Android that view takes
                        // the tap instead of the item listener. It opens topicJumpUrl and reports
                        // using topicId, the fixed type promotion, topicJumpUrl and the item's id
                        // as an extra argument; unlike the item click it does not call
                        // resetSellFrom.
                        override fun onClick(v: View?) {
                            if (UrlUtils.processUrl(mContext as Activity, data.topicJumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.topicJumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.topicId ?: "","promotion",holder.adapterPosition-1,data.topicJumpUrl ?: "",data.materialName ?: "",data.materialAttr ?: "",data.id.toString())
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.topicId ?: "","promotion",holder.adapterPosition-1,data.topicJumpUrl ?: "",data.materialName ?: "",data.materialAttr ?: "",data.id.toString())
                            }

                        }
                    })


                    // Reads back the text set earlier from discountMessage, so a promotion
                    // exposure is reported on bind only when a discount message exists. It sends
                    // the same promotion fields as the text's click handler, with false as the
                    // first argument.
                    val activeDesc = (holder.retrieveView(R.id.tv_active_desc) as TextView).text
                    if(activeDesc.isNotEmpty()){
                        if (mHomeFragment != null){
                            mHomeFragment?.trackViewEventForSort(false,data.cardId ?: "","feeds_list",6,data.topicId ?: "","promotion",holder.adapterPosition-1,data.topicJumpUrl ?: "",data.materialName ?: "",data.materialAttr ?: "",data.id.toString())
                        }

                        if (mHome11Fragment != null){
                            mHome11Fragment?.trackViewEventForSort(false,data.cardId ?: "","feeds_list",6,data.topicId ?: "","promotion",holder.adapterPosition-1,data.topicJumpUrl ?: "",data.materialName ?: "",data.materialAttr ?: "",data.id.toString())
                        }

                    }

                }

                "limit_goods" -> {
                    // Time-limited card: the same card and click path as new_goods, with the limit
                    // kill flag image and the limitKillBg background.
                    holder.setVisiable(R.id.cl_limit_goods, true)
                    (holder.retrieveView(R.id.iv_goods_flag) as ImageView).setImageResource(R.mipmap.ic_limit_kill_label)
                    setSearchBg(holder, data.limitKillBg ?: "")
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            if (UrlUtils.processUrl(mContext as Activity, data.jumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.jumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })
                }

                "normal_goods" -> {
                    // Plain goods card whose promotion text stays hidden whatever discountMessage
                    // holds.
                    holder.setVisiable(R.id.rl_goods_root, true)
                    holder.setVisiable(R.id.tv_active_desc, false)
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            if (UrlUtils.processUrl(mContext as Activity, data.jumpUrl)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.jumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })
                }

                "activity_bar", "topic_self" -> {
                    // activity_bar and topic_self share one banner view, widened to
                    // DensityUtil.getMaxImageWidth() with its height scaled by
                    // calculateImageHeight to keep the item's aspect ratio.
                    holder.setVisiable(R.id.rl_activity_bar, true)
                    val imageView = holder.retrieveView(R.id.iv_round_pic) as CustomRoundAngleImageView
                    val imgHeight = calculateImageHeight(data.width, data.height)
                    imageView.layoutParams.width = DensityUtil.getMaxImageWidth()
                    imageView.layoutParams.height = imgHeight
                    GlideUtil.showNetImage(mContext, data.pic, imageView, false)

                    // topic_self opens topicJumpUrl and activity_bar opens activityJumpUrl; the
                    // URL is chosen once at bind time and captured by the listener.
                    val url = if (type == "topic_self") data.topicJumpUrl else data.activityJumpUrl
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            if (UrlUtils.processUrl(mContext as Activity, url)) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + url
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })
                }
                else -> {
                    //折扣特卖
                    holder.setVisiable(R.id.cl_special_bar, true)
                    // Discount-sale bar: image, title and discount message, plus a remaining-time
                    // label derived from the end date eDate.
                    GlideUtil.showNetImage(mContext, data.pic ?: "", holder.retrieveView(R.id.mIvSpecialActive) as ImageView)
                    holder.setText(R.id.mTvSpecialName, data.title ?: "")
                    holder.setText(R.id.mTvReducedActive, data.discountMessage ?: "")
                    // The value getDistanceTime returns for the parsed eDate picks the label: any
                    // result below 1, including zero or a negative value, shows not_enough_1_day;
                    // otherwise remind_day is formatted with the number, so 3 is shown through
                    // remind_day with the text 3.
                    val remindTimes = TimeUtils.getDistanceTime(TimeUtils.string2Date(data.eDate ?: ""))
                    if (remindTimes < 1) {
                        holder.setText(R.id.mTvTimeLimit, mContext.getString(R.string.not_enough_1_day))
                    } else {
                        holder.setText(R.id.mTvTimeLimit, mContext.getString(R.string.remind_day, remindTimes.toString()))
                    }
                    holder.mContentView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // Unlike the other branches, a null topicJumpUrl is passed to
                            // processUrl as an empty string.
                            if (UrlUtils.processUrl(mContext as Activity, data.topicJumpUrl ?: "")) {
                                WebWithTitleActivity.startActivity(
                                    mContext as Activity,
                                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.topicJumpUrl
                                )
                            }
                            if (mHomeFragment != null){
                                mHomeFragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }

                            if (mHome11Fragment != null){
                                mHome11Fragment?.trackViewEventForSort(true,data.cardId ?: "","feeds_list",6,data.materialId ?: "",data.materialType ?: "",holder.adapterPosition-1,data.materialLink ?: "",data.materialName ?: "",data.materialAttr ?: "")
                            }
                            resetSellFrom(data.materialAttr)
                        }
                    })



                }


            }



        }
    }

    /**
     * Returns the banner height for a width of DensityUtil.getMaxImageWidth(). If either original
     * dimension is 0, the banner is made square by returning that same width.
     */
    private fun calculateImageHeight(originalWidth: Int, originalHeight: Int): Int {
        // 如果没有设置宽高，使用默认值
        if(originalWidth == 0 || originalHeight == 0) {
            return DensityUtil.getMaxImageWidth()
        }
        // Multiplies before dividing so the ratio is kept in Int arithmetic, with the result
        // truncated toward zero: for a maximum width of 1080, a 750x1500 image gives 1080*1500/750
        // = 2160, and a 1000x333 image gives 359640/1000 = 359.
        return DensityUtil.getMaxImageWidth() * originalHeight / originalWidth
    }

    /**
     * Sets the title and discount text, switches off all four picture layouts, then switches on
     * one chosen by the size of topicPics. With four or more pictures, index 0 is the main image
     * and 1, 2 and 3 go to left, middle and right; pictures after the fourth are not shown. Three
     * pictures give a main image and two beside it, two give top and bottom, and one gives the
     * single default image.
     */
    private fun setPhotoItemValues(holder: BaseViewHolder, data: HomeGoodsBean?) {
        holder.setText(R.id.tv_topic_title, data?.title ?: "")
        holder.setText(R.id.tv_full_reduce, data?.discountMessage ?: "")
        //隐藏
        holder.setVisiable(R.id.cl_special_one_pic, false)
        holder.setVisiable(R.id.cl_special_two_pic, false)
        holder.setVisiable(R.id.cl_special_three_pic, false)
        holder.setVisiable(R.id.cl_special_default, false)
        //具体规则如下，有4张时：固定1+3,有3张时：固定1+2,有2张时：固定上下2张,有一张时：固定1+0
        when (data?.topicPics?.size) {
            in 4..Integer.MAX_VALUE -> {
                //显示 第一版式：1+3
                holder.setVisiable(R.id.cl_special_three_pic, true)

                // Named arguments decide the slot, so the order written here has no effect; index
                // 1 goes to the left slot and index 2 to the middle.
                setPhotoImageView(holder,
                    imgSrcSpecial = data?.topicPics?.get(0),
                    imgSrcMiddle = data?.topicPics?.get(2),
                    imgSrcRight = data?.topicPics?.get(3),
                    imgSrcLeft = data?.topicPics?.get(1),
                    imgSrcTop = null,
                    imgSrcBottom = null,
                    imgSrcOne = null,
                    imgSrcTwo = null,
                    imgSrcSpecialTwo = null,
                    imgSrcDefault = null)

            }
            3 -> {
                //显示 第二版式：1+2
                holder.setVisiable(R.id.cl_special_two_pic, true)

                setPhotoImageView(
                    holder,
                    imgSrcSpecialTwo = data?.topicPics?.get(0),
                    imgSrcOne = data?.topicPics?.get(1),
                    imgSrcTwo = data?.topicPics?.get(2),
                    imgSrcSpecial = null,
                    imgSrcMiddle = null,
                    imgSrcRight = null,
                    imgSrcLeft = null,
                    imgSrcTop = null,
                    imgSrcBottom = null,
                    imgSrcDefault = null)

            }
            2 -> {
                //显示 第三版式：1:1
                holder.setVisiable(R.id.cl_special_one_pic, true)

                setPhotoImageView(
                    holder,
                    imgSrcSpecial = null,
                    imgSrcMiddle = null,
                    imgSrcRight = null,
                    imgSrcLeft = null,
                    imgSrcTop = data?.topicPics?.get(0),
                    imgSrcBottom = data?.topicPics?.get(1),
                    imgSrcOne = null,
                    imgSrcTwo = null,
                    imgSrcSpecialTwo = null,
                    imgSrcDefault = null)
            }
            1 -> {
                //显示  第四版式：1单图
                holder.setVisiable(R.id.cl_special_default, true)

                setPhotoImageView(
                    holder,
                    imgSrcDefault = data?.topicPics?.get(0),
                    imgSrcMiddle = null,
                    imgSrcRight = null,
                    imgSrcLeft = null,
                    imgSrcTop = null,
                    imgSrcBottom = null,
                    imgSrcOne = null,
                    imgSrcTwo = null,
                    imgSrcSpecialTwo = null,
                    imgSrcSpecial = null)
            }
            else -> {

                // An empty or null picture list lands here: every slot is null, so all ten image
                // views are hidden and no picture layout is switched on.
                setPhotoImageView(
                    holder,
                    imgSrcSpecial = null,
                    imgSrcMiddle = null,
                    imgSrcRight = null,
                    imgSrcLeft = null,
                    imgSrcTop = null,
                    imgSrcBottom = null,
                    imgSrcOne = null,
                    imgSrcTwo = null,
                    imgSrcSpecialTwo = null,
                    imgSrcDefault = null)

            }

        }
    }

    /**
     * 设置图片
     */
    private fun setPhotoImageView(
        holder: BaseViewHolder,
        imgSrcLeft: String?,
        imgSrcMiddle: String?,
        imgSrcRight: String?,
        imgSrcSpecial: String?,
        imgSrcTop: String?,
        imgSrcBottom: String?,
        imgSrcSpecialTwo: String?,
        imgSrcOne: String?,
        imgSrcTwo: String?,
        imgSrcDefault: String?,
    ) {
        // All ten slots are handled on every call: a non-null URL makes the view visible and loads
        // it, while a null hides it, so pictures from a holder's previous item are cleared. The
        // flag passed to showAndSetPhoto is true for the main, left, middle, right, one, two and
        // default slots and false for the specialTwo, top and bottom slots.
        if (imgSrcSpecial != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_main_pic) as CustomRoundAngleImageView,
                imgSrcSpecial,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_main_pic) as CustomRoundAngleImageView)
        }
        if (imgSrcLeft != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_left) as CustomRoundAngleImageView,
                imgSrcLeft,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_left) as CustomRoundAngleImageView)
        }

        if (imgSrcMiddle != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_middle) as CustomRoundAngleImageView,
                imgSrcMiddle,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_middle) as CustomRoundAngleImageView)
        }

        if (imgSrcRight != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_right) as CustomRoundAngleImageView,
                imgSrcRight,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_right) as CustomRoundAngleImageView)
        }

        if (imgSrcSpecialTwo != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_main_pic_two) as CustomRoundAngleImageView,
                imgSrcSpecialTwo,
                false
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_main_pic_two) as CustomRoundAngleImageView)
        }
        if (imgSrcOne != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_pic1) as CustomRoundAngleImageView,
                imgSrcOne,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_pic1) as CustomRoundAngleImageView)
        }
        if (imgSrcTwo != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_pic2) as CustomRoundAngleImageView,
                imgSrcTwo,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_pic2) as CustomRoundAngleImageView)
        }
        if (imgSrcTop != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_pic_top) as CustomRoundAngleImageView,
                imgSrcTop,
                false
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_pic_top) as CustomRoundAngleImageView)
        }
        if (imgSrcBottom != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_pic_bottom) as CustomRoundAngleImageView,
                imgSrcBottom,
                false
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_pic_bottom) as CustomRoundAngleImageView)
        }
        if (imgSrcDefault != null) {
            showAndSetPhoto(
                holder.retrieveView(R.id.iv_special_main_default) as CustomRoundAngleImageView,
                imgSrcDefault,
                true
            )
        } else {
            hidePhoto(holder.retrieveView(R.id.iv_special_main_default) as CustomRoundAngleImageView)
        }

    }

    /**
     * 设置并显示图片
     */
    private fun showAndSetPhoto(
        imageView: CustomRoundAngleImageView,
        imgSrc: String,
        isSquare: Boolean
    ) {
        // Sets the view to VISIBLE before loading so a view hidden by hidePhoto in an earlier bind
        // shows again; isSquare is passed straight to GlideUtil.showNetImage.
        imageView.visibility = View.VISIBLE
        GlideUtil.showNetImage(mContext, imgSrc, imageView, isSquare)
    }

    private fun hidePhoto(imageView: CustomRoundAngleImageView) {
        // GONE rather than INVISIBLE, so a hidden slot takes up no space in its layout.
        imageView.visibility = View.GONE
    }


    /**
     * Shows iv_active_bg and loads the given URL into it; only the new_goods and limit_goods
     * branches call it.
     */
    private fun setSearchBg(holder: BaseViewHolder, url: String) {
        holder.setVisiable(R.id.iv_active_bg, true)
        GlideUtil.showNetImage(mContext, url, holder.retrieveView(R.id.iv_active_bg) as ImageView)
    }

    /**
     * Writes the fixed sell-from value home_main and the given materialAttr as sell params to
     * shared preferences, so each item click overwrites both values left by the previous one. A
     * null materialAttr is passed on unchanged.
     */
    private fun resetSellFrom(sellParams: String?)  {
        // 对sellParams，sellFrom记录埋点
        SharedPreferenceUtil.saveSellFrom("home_main")
        SharedPreferenceUtil.saveSellParams(sellParams)

    }

    /**
     * When a holder attaches, an item whose view type at its layoutPosition is 0 is made full
     * span. The type check skips holders whose layout params are missing or come from another
     * layout manager. This works alongside onChildBindViewHolder, which sets the span itself for
     * topic_bar rows.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // 瀑布流布局处理 类型为0的条目占满一行
        if(getItemViewType(holder.layoutPosition) == 0){
            val lp = holder.itemView.layoutParams
            if(lp != null && lp is StaggeredGridLayoutManager.LayoutParams){
                lp.isFullSpan = true
            }
        }
    }
}
