/*
 * Binds a mixed home-feed list in which each HomeGoodsBean picks one of five row layouts from its
 * type string. The init block maps type strings to int view types and registers one layout per
 * view type. convert then branches on the holder's view type and fills that layout. Multi-picture
 * topic rows go through setPhotoItemValues, which picks a container by picture count and hands
 * URLs to setPhotoImageView; that method shows every image slot that has a URL and hides every
 * slot that lacks one. Because holders are reused across items, each branch sets or resets its
 * optional views on every bind.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.qualenix.app.R
import com.qualenix.app.bean.HomeGoodsBean
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.CustomRoundAngleImageView

/**
 * Strings and most image loads use the context passed in, but some loads and the price strings use
 * the base adapter's mContext.
 */
class HomeMixListAdapter(private val context: Context, datas: List<HomeGoodsBean>) : BaseQuickAdapter<HomeGoodsBean, BaseViewHolder>(datas) {
    /**
     * These view-type values must stay distinct, because each one keys exactly one registered
     * layout below.
     */
    private val NORMAL = 1                          //专场-普通商品
    private val NEW = 2                             //专场-特价商品
    private val TOPIC_DEFAULT = 3                  //专场-无※图样式
    private val TOPIC_SELF = 4                     //单图
    /**
     * TOPIC_BAR is also the fallback for any type string the mapping does not list.
     */
    private val TOPIC_BAR = 5   //热销榜

    init {
        multiTypeDelegate = object : MultiTypeDelegate<HomeGoodsBean>() {
            override fun getItemType(entity: HomeGoodsBean): Int {
                // Several strings can share one view type. For example, "activity_bar" maps to
                // TOPIC_SELF and so gets the single-picture layout, not the goods-list layout of
                // TOPIC_BAR.
                return when (entity.type) {
                    "topic_goods", "normal_goods" -> NORMAL
                    "limit_goods", "new_goods" -> NEW
                    "topic_default" -> TOPIC_DEFAULT
                    "topic_self", "activity_bar" -> TOPIC_SELF
                    else -> TOPIC_BAR
                }
            }
        } as MultiTypeDelegate<HomeGoodsBean>?
        getMultiTypeDelegate()!!.registerItemType(NORMAL, R.layout.item_home_mixed_topic_goods)
                .registerItemType(NEW, R.layout.item_home_mixed_limit_goods)
                .registerItemType(TOPIC_DEFAULT, R.layout.item_home_mixed_topic_default)
                .registerItemType(TOPIC_SELF, R.layout.item_home_mixed_topic_self)
                .registerItemType(TOPIC_BAR, R.layout.item_goods_list)
    }

    /**
     * The NORMAL, NEW and TOPIC_SELF branches write to the row only when the item is non-null.
     * TOPIC_DEFAULT passes a null item on, which ends with empty texts and every picture hidden.
     */
    override fun convert(helper: BaseViewHolder, item: HomeGoodsBean?) {
        when (helper.itemViewType) {
            NORMAL -> {
                if (item != null) {
                    GlideUtil.showNetImage(context, item.pic, helper.getView<ImageView>(R.id.iv_goods), true)
                    helper.setText(R.id.tv_goods_title, item.title)
                    //价格
                    helper.getView<TextView>(R.id.tv_current_price).text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, item.promotionPrice.toString()), 12, 0, 1)
                    //原价
                    helper.setText(R.id.tv_original_price, context.getString(R.string.price_num, item.markeyPrice
                            ?: ""))
                    //销量
                    helper.setText(R.id.tv_sale_num, context.getString(R.string.get_goods_number, item.saleRate
                            ?: ""))
                    // Added on every bind, so the strike-through is present whichever item the
                    // holder last showed.
                    helper.getView<TextView>(R.id.tv_original_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                    // In this library setGone's flag means "show": true makes the view visible,
                    // and false removes it from the layout. Both outcomes are set, so a recycled
                    // row never keeps the previous item's description.
                    if (item.discountMessage.isNotEmpty()) {//活动描述
                        helper.setGone(R.id.tv_active_desc, true)
                        helper.setText(R.id.tv_active_desc, item.discountMessage)
                    } else {
                        helper.setGone(R.id.tv_active_desc, false)
                    }
                }
            }
            NEW -> {
                if (item != null) {
                    GlideUtil.showNetImage(context, item.pic, helper.getView<ImageView>(R.id.iv_limit_goods), true)
                    helper.setText(R.id.tv_goods_title, item.title)
                    //价格
                    helper.getView<TextView>(R.id.tv_limit_current_price).text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, item.promotionPrice.toString()), 12, 0, 1)
                    //原价
                    helper.setText(R.id.tv_limit_original_price, context.getString(R.string.price_num, item.markeyPrice
                            ?: ""))
                    //销量
                    helper.setText(R.id.tv_limit_sale_num, context.getString(R.string.get_goods_number, item.saleRate
                            ?: ""))
                    // This view gets the same strike-through as in NORMAL, re-applied on each
                    // bind.
                    helper.getView<TextView>(R.id.tv_limit_original_price).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

                    // The label and the background are chosen independently, from newGoodsLabel
                    // and newGoodsBg. A row can therefore pair either label with either
                    // background. Both images are set on every bind.
                    helper.setImageResource(R.id.iv_limit_goods_flag, if (item.newGoodsLabel.isNotEmpty()) R.mipmap.ic_new_customer_label else R.mipmap.ic_limit_kill_label)
                    val shouldDefaultStart = item.newGoodsBg.isNotEmpty()
                    helper.setImageResource(R.id.iv_active_bg, if (shouldDefaultStart) R.mipmap.bg_new_customer else R.mipmap.bg_limit_kill)
                }
            }
            TOPIC_DEFAULT -> {
                //专场-无※图样式
                setPhotoItemValues(helper, item)
            }
            TOPIC_SELF -> {
                if (item != null) {
                    val mIvRoundPic = helper.getView<CustomRoundAngleImageView>(R.id.iv_round_pic)
                    // The image's own size gives the aspect ratio; an item without one gets a
                    // square of the maximum width.
                    val resultHeight: Int = calculateImageHeight(item.width, item.height)
                    // The width is always the maximum image width, and only the height follows the
                    // picture. For example, a 750x1000 picture with a maximum width of 360 gets a
                    // height of 480.
                    mIvRoundPic.layoutParams.width = DensityUtil.getMaxImageWidth()
                    mIvRoundPic.layoutParams.height = resultHeight
                    GlideUtil.showNetImage(mContext, item.pic, mIvRoundPic, false)
                }
            }
            TOPIC_BAR -> {
                // This cast requires the list to use StaggeredGridLayoutManager. Setting
                // isFullSpan to false on every bind keeps this row in a single column, even if the
                // holder was spanned before.
                val params = helper.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                params.isFullSpan = false
                if (item != null) {
                    GlideUtil.showNetImage(context, item.pic ?: "", helper.getView(R.id.mIvGoodsImg))
                    helper.setText(R.id.mTvGoodsName, item.title ?: "")
                    helper.setText(R.id.mTvReducedActive, item.discountMessage ?: "")
                    // An eDate of null is passed as an empty string. A distance value below 1
                    // shows not_enough_1_day, for example 0. Otherwise the whole number is
                    // formatted into remind_day, so 3 is shown as "3".
                    val distanceTime = TimeUtils.getDistanceTime(TimeUtils.string2Date(item.eDate
                            ?: ""))
                    if (distanceTime < 1) {
                        helper.setText(R.id.mTvTimeLimit, context.getString(R.string.not_enough_1_day))
                    } else {
                        helper.setText(R.id.mTvTimeLimit, context.getString(R.string.remind_day, distanceTime.toString()))
                    }
                }
            }
        }
    }

    /**
     * Scales the original height to the maximum width, keeping the aspect ratio, using integer
     * division that truncates. For example, 600x450 at a maximum width of 360 gives 450*360/600 =
     * 270. A zero in either dimension yields a square.
     */
    private fun calculateImageHeight(originalWidth: Int, originalHeight: Int): Int {
        return if (originalWidth == 0 || originalHeight == 0) {
            //如果原始宽度或高度为0，返回最大宽度
            DensityUtil.getMaxImageWidth()
        } else originalHeight * DensityUtil.getMaxImageWidth() / originalWidth
    }

    /**
     * 设置数据
     */
    private fun setPhotoItemValues(helper: BaseViewHolder, data: HomeGoodsBean?) {
        // A null item leaves both texts empty rather than keeping the previous row's text.
        helper.setText(R.id.tv_topic_title, data?.title ?: "")
        helper.setText(R.id.tv_full_reduce, data?.discountMessage ?: "")
        // All four containers are hidden first, so at most one is visible after the count check
        // below.
        helper.setGone(R.id.cl_special_one_pic, false)
        helper.setGone(R.id.cl_special_two_pic, false)
        helper.setGone(R.id.cl_special_three_pic, false)
        helper.setGone(R.id.cl_special_default, false)
        val picList = data?.topicPics
        if (picList != null) {
            // The checks run from the largest count down, so each size hits the first branch it
            // satisfies. Pictures after the fourth are ignored; a list of 6 uses the same layout
            // as a list of 4.
            when {
                //默认版式
                picList.size >= 4 -> {
                    helper.setGone(R.id.cl_special_three_pic, true)
                    // The first picture goes to the main slot, and pictures 2 to 4 go to the left,
                    // middle and right slots.
                    setPhotoImageView(helper, picList[1], picList[2]
                            , picList[3], picList[0], null, null, null, null, null, null)
                }
                //特殊2
                picList.size >= 3 -> {
                    helper.setGone(R.id.cl_special_two_pic, true)
                    // With exactly 3 pictures, they fill iv_special_main_pic_two, iv_special_pic1
                    // and iv_special_pic2 in that order.
                    setPhotoImageView(helper, null, null, null,
                            null, null, null, picList[0], picList[1], picList[2], null)
                }
                //特殊1
                picList.size >= 2 -> {
                    helper.setGone(R.id.cl_special_one_pic, true)
                    // With exactly 2 pictures, they fill the top and bottom slots.
                    setPhotoImageView(helper, null, null, null,
                            null, picList[0], picList[1], null, null, null, null)
                }
                picList.size >= 1 -> {
                    helper.setGone(R.id.cl_special_default, true)
                    setPhotoImageView(helper, null, null, null,
                            null, null, null, null, null, null, picList[0])
                }
                else -> {
                    //没有图(异常状态)
                    setPhotoImageView(helper, null, null, null,
                            null, null, null, null, null, null, null)
                }
            }
        } else {
            // A null list, like an empty one, shows no container and hides every slot.
            setPhotoImageView(helper, null, null, null,
                    null, null, null, null, null, null, null)
        }

    }

    //加载图片方法
    private fun setPhotoImageView(helper: BaseViewHolder,
                                  imgSrcLeft: String?, imgSrcMiddle: String?, imgSrcRight: String?, imgSrcSpecial: String?
                                  , imgSrcTop: String?, imgSrcBottom: String?, imgSrcSpecialTwo: String?
                                  , imgSrcOne: String?, imgSrcTwo: String?, imgSrcDefault: String?) {
        //设置图片   可能为某一部位没有图
        if (imgSrcSpecial != null) {
            // All ten slots are visited on every call, each either loaded or hidden, so no picture
            // from an earlier item stays on screen.
            showAndSetPhoto(helper.getView(R.id.iv_special_main_pic), imgSrcSpecial, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_main_pic))
        }
        if (imgSrcLeft != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_left), imgSrcLeft, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_left))
        }
        if (imgSrcMiddle != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_middle), imgSrcMiddle, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_middle))
        }
        if (imgSrcRight != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_right), imgSrcRight, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_right))
        }
        // The last argument to showAndSetPhoto is false only here and for the top and bottom
        // slots; every other slot passes true.
        if (imgSrcSpecialTwo != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_main_pic_two), imgSrcSpecialTwo, false)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_main_pic_two))
        }
        if (imgSrcOne != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_pic1), imgSrcOne, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_pic1))
        }
        if (imgSrcTwo != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_pic2), imgSrcTwo, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_pic2))
        }
        if (imgSrcTop != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_pic_top), imgSrcTop, false)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_pic_top))
        }
        if (imgSrcBottom != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_pic_bottom), imgSrcBottom, false)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_pic_bottom))
        }
        if (imgSrcDefault != null) {
            showAndSetPhoto(helper.getView(R.id.iv_special_main_default), imgSrcDefault, true)
        } else {
            hidePhoto(helper.getView(R.id.iv_special_main_default))
        }
    }

    /**
     * 显示图片并加载图片
     */
    private fun showAndSetPhoto(imageView: CustomRoundAngleImageView, imgSrc: String, isSquare: Boolean) {
        // The view is made visible before the load starts, so a slot hidden for an earlier item
        // reappears.
        imageView.visibility = View.VISIBLE
        GlideUtil.showNetImage(mContext, imgSrc, imageView, isSquare)
    }

    /**
     * 隐藏图片
     */
    private fun hidePhoto(imageView: CustomRoundAngleImageView) {
        // GONE, unlike INVISIBLE, also frees the slot's space in the layout.
        imageView.visibility = View.GONE
    }
}
