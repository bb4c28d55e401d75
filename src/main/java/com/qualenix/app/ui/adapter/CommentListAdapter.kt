/*
 * Binds one user comment per CommentBean: avatar, name, text, spec, goods name and like count.
 * Tapping the goods name opens the goods detail screen. Tapping the like icon toggles the bean's
 * like state and count in place and sends the change through HomeReq. The pic field feeds a nested
 * three-column image grid that shows at most three thumbnails and opens the full list in
 * ImagePreviewDialog. Each bind and click sends tracking events through the CommentListFragment
 * from the secondary constructor.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.CommentBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.fragment.CommentListFragment
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.widget.dialog.ImagePreviewDialog

class CommentListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<CommentBean>) :
        BaseAdapter<CommentBean>(mContext, mLayout, mDatas) {
    /**
     * Null when the primary constructor is used, which turns every tracking call below into a
     * no-op.
     */
    private var mCommentListFragment: CommentListFragment? = null

    constructor(context: Context, listData: List<CommentBean>, fragment: CommentListFragment)
            : this(context, R.layout.item_comment_content, listData) {
        this.mCommentListFragment = fragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CommentBean?) {
        GlideUtil.showCircleNetImage(mContext, data?.avater ?: "", holder.retrieveView(R.id.mIvUserPortrait) as ImageView)
        holder.setText(R.id.mTvUserName, data?.nickname ?: "")
        holder.setText(R.id.mTvEvaluate, data?.info ?: "")

        holder.setText(R.id.mTvSpecItem, data?.specItem ?: "")

        holder.setText(R.id.mTvGoodsName, data?.goodsName ?: "")
        holder.setText(R.id.mTvPrise, data?.star.toString())

        (holder.retrieveView(R.id.mTvGoodsName) as TextView).setOnClickListener {
            // The casts to Activity here and in the like handler need the adapter to be built with
            // an Activity context.
            GoodsDetailActivity.startActivity(mContext as Activity, "comment_${data?.id}",
                    data?.goodsId ?: 0, sellType = "comment", sellLabel = "${data?.id}"
            )
            mCommentListFragment?.trackClickEvent(
                    true, data?.id.toString(), holder.adapterPosition + 1, "product",
                    "${Constant.APP_CLASS_NAME}GoodsDetailActivity", data?.goodsId.toString(), data?.goodsName ?: ""
            )

        }

        //是否点赞
        (holder.retrieveView(R.id.mIvPriseImg) as ImageView).setImageResource(if (data?.isStar == true) R.mipmap.icon_prise else R.mipmap.icon_prise_normal)
        (holder.retrieveView(R.id.mIvPriseImg) as ImageView).setOnClickListener {
            // The like toggles only when UserUtil.needLogin returns false; the tracking call after
            // this block runs either way.
            if (!UserUtil.needLogin(mContext as Activity, EventBusModel("KEY_ACTION_NO_NEED_HANDLE", mContext.getString(R.string.comment_list)))) {
                // The bean is changed in place before the request, so the new state survives
                // rebinding this row.
                data?.isStar = !(data?.isStar ?: false)
                // The subscriber overrides nothing, so the icon and count below change at once
                // without waiting for the request.
                HomeReq.getInstance().handleCommentPrise(data?.isStar ?: false, data?.id ?: 0, object : RxSubscriber<List<Any>>() {})

                (holder.retrieveView(R.id.mIvPriseImg) as ImageView).setImageResource(if (data?.isStar == true) R.mipmap.icon_prise else R.mipmap.icon_prise_normal)
                if (data?.isStar == true) {
                    // The stored count is updated, e.g. 12 becomes 13, and then shown.
                    data?.star = (data?.star ?: 0) + 1
                    holder.setText(R.id.mTvPrise, data?.star.toString())
                } else {
                    // Unliking lowers the stored count, for example from 13 back to 12.
                    data?.star = (data?.star ?: 0) - 1
                    holder.setText(R.id.mTvPrise, data?.star.toString())
                }
            }
            mCommentListFragment?.trackClickEvent(
                    true, data?.id.toString(), holder.adapterPosition + 1, "like", "", ""
            )
        }
        //是否有图片
        holder.setVisiable(R.id.mTvImgTotal, false)
        // This is a nested RecyclerView that each bind sets up again from the current bean.
        val mRvImgList = (holder.retrieveView(R.id.mRvImgList) as RecyclerView)
        // pic is comma-separated, e.g. "a,b,c,d" gives four URLs. A null or empty pic hides the
        // grid.
        val picImages = data?.pic?.takeIf { it.isNotEmpty() }?.split(",")
        // An empty pic string is filtered out before splitting, since splitting "" would yield one
        // empty URL.
        if (!picImages.isNullOrEmpty()) {
            mRvImgList.visibility = View.VISIBLE
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps another comment's images.
            mRvImgList.layoutManager = GridLayoutManager(mContext, 3)
            val mCommentImgListAdapter: CommentImgListAdapter
            // For example, five URLs show the first three thumbnails and pass "2" to
            // R.string.img_evidence_num.
            if (picImages.size > 3) {
                holder.setVisiable(R.id.mTvImgTotal, true)
                holder.setText(R.id.mTvImgTotal, mContext.getString(R.string.img_evidence_num, (picImages.size - 3).toString()))
                // Only the grid gets the sublist. The tap handler keeps the full picImages, so
                // grid position 0 to 2 opens the preview at the same image with the rest
                // reachable.
                mCommentImgListAdapter = CommentImgListAdapter(mContext, (picImages.subList(0, 3)))

            } else {
                mCommentImgListAdapter = CommentImgListAdapter(mContext, picImages)

            }
            mRvImgList.adapter = mCommentImgListAdapter
            mCommentImgListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                override fun onItemClick(position: Int) {
                    // Also sends a click-tracking event with the tapped image's URL.
                    checkMoreImg(picImages, position)
                    mCommentListFragment?.trackClickEvent(
                            true, data?.id.toString(), holder.adapterPosition + 1, "picture",
                            "${Constant.APP_CLASS_NAME}ImagePreviewDialog", picImages[position]
                    )
                }
            })
            // Sends one impression per URL, including those beyond the first three that are not
            // shown in the grid.
            for (i in picImages.indices) {
                mCommentListFragment?.trackClickEvent(
                        false, data?.id.toString(), holder.adapterPosition + 1, "picture",
                        "${Constant.APP_CLASS_NAME}ImagePreviewDialog", picImages[i]
                )
            }

        } else {
            mRvImgList.visibility = View.GONE
        }

        // The three bind-time impressions use false as the first argument, where the click
        // handlers pass true, and report the 1-based row position.
        mCommentListFragment?.trackClickEvent(
                false, data?.id.toString(), holder.adapterPosition + 1, "comment", "", ""
        )
        mCommentListFragment?.trackClickEvent(
                false, data?.id.toString(), holder.adapterPosition + 1, "product",
                "${Constant.APP_CLASS_NAME}GoodsDetailActivity", data?.goodsId.toString(), data?.goodsName ?: ""
        )
        mCommentListFragment?.trackClickEvent(
                false, data?.id.toString(), holder.adapterPosition + 1, "like", "", ""
        )
    }

    /**
     * Opens the preview at currentPosition within the full image list.
     */
    private fun checkMoreImg(imgList: List<String>, currentPosition: Int) {
        ImagePreviewDialog(mContext, imgList, currentPosition).showDialog()
    }
}
