/*
 * Shows a waiting screen and then opens a customer-service chat through the Unicorn SDK.
 * startActivity packs the chat options into Intent extras, using defaults for anything the caller
 * omits. onCreate reads the extras back into fields, fills the waiting texts and header image, and
 * calls the presenter's finishSplash. The jump2Custom callback then builds a ConsultSource from
 * those fields, opens the chat and closes this screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.Unicorn
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.presenter.CustomPresenter
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.CusomView

import kotlinx.android.synthetic.main.activity_custom.*

import java.io.Serializable

class CustomActivity : BaseActivity<CustomPresenter>(), CusomView {
    companion object {
        fun startActivity(
            activity: Activity,
            groupId: Long = 398069347,
            templetId: Long = 2889602,
            robotWelcomeMsgId: String = "438",
            goodsDetailBean: GoodsDetailBean? = null,
            isShopCustom: Boolean = true,
            staffId: String? = null,
            avatarUrl: String? = null,
            title: String = "客服对话",
            waitPageSrc: String? = null,
            waitPageText: String? = null,
            waitPageTextState: String? = null
        ) {
            activity.startActivity(
                Intent(
                    activity,
                    CustomActivity::class.java
                ).apply {
                    putExtra("groupId", groupId)
                    putExtra("templetId", templetId)
                    putExtra("robotWelcomeMsgId", robotWelcomeMsgId) //自动回复消息的id
                    putExtra("isShopCustom", isShopCustom)
                    putExtra("staffId", staffId)
                    putExtra("avatarUrl", avatarUrl)
                    putExtra("title", title)
                    putExtra("waitPageSrc", waitPageSrc)
                    putExtra("waitPageText", waitPageText)
                    putExtra("waitPageTextState", waitPageTextState)
                    // The goods bean is stored under its class's simple name, the same key that
                    // onCreate reads back; null is allowed and means no product card.
                    putExtra(GoodsDetailBean::class.java.simpleName, goodsDetailBean as Serializable?)
                })
        }
    }

    /**
     * These field values match the startActivity defaults and the getLongExtra fallbacks in
     * onCreate.
     */
    private var mGroupId = 398069347L
    private var mTempletId = 2889602L
    private var mRobotWelcomeMsgId = "438"
    private var mStaffId: String? = null
    private var mAvatarUrl: String? = null
    private var mTitle: String? = null

    private var mWaitPageSrc: String? = null
    private var mWaitPageText: String? = null
    private var mWaitPageTextState: String? = null
    private var mGoodsDetailBean: GoodsDetailBean? = null

    override fun getAllClassName(): String {
        return "CustomActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_custom
    }

    override fun getPresenter(): CustomPresenter = CustomPresenter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIPresenter!!.finishSplash()
        mGroupId = intent.getLongExtra("groupId", 398069347)
        mTempletId = intent.getLongExtra("templetId", 2889602)
        // startActivity always puts a non-null value here, so the non-null assertion depends on
        // launching through that method; without the extra it throws.
        mRobotWelcomeMsgId = intent.getStringExtra("robotWelcomeMsgId")!!
        mStaffId = intent.getStringExtra("staffId")
        mAvatarUrl = intent.getStringExtra("avatarUrl")
        mTitle = intent.getStringExtra("title")

        mWaitPageSrc = intent.getStringExtra("waitPageSrc")
        mWaitPageText = intent.getStringExtra("waitPageText")
        mWaitPageTextState = intent.getStringExtra("waitPageTextState")

        mGoodsDetailBean =
            UncheckedUtil.cast(intent.getSerializableExtra(GoodsDetailBean::class.java.simpleName))
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // built-in waiting text.
        if (!TextUtils.isEmpty(mWaitPageText)) {
            mTvConnectCustom.text = mWaitPageText
        } else {
            mTvConnectCustom.text = "客服接入中"
        }
        if (!TextUtils.isEmpty(mWaitPageTextState)) {
            mTvWait.text = mWaitPageTextState
        } else {
            mTvWait.text = "请耐心等待…"
        }
        // The header image is loaded only when a source was passed; otherwise the layout's own
        // image remains.
        mWaitPageSrc?.let {
            GlideUtil.showNetImage(this@CustomActivity, it, mIvHeader)
        }
    }

    override fun jump2Custom() {
        val consultSource = ConsultSource("", javaClass.simpleName, "")
        // The FAQ group comes from the template id, and the robot answers first with the given
        // welcome message.
        consultSource.faqGroupId = mTempletId
        consultSource.robotFirst = true
        consultSource.robotWelcomeMsgId = mRobotWelcomeMsgId
        // A non-empty staffId is parsed as the group id, for example "123" becomes 123, and a
        // non-numeric value throws NumberFormatException. A null or empty staffId uses mGroupId
        // instead.
        if (mStaffId != null) {
            // 非空的分流id指向特定的客服
            if (mStaffId!!.isNotEmpty()) {
                consultSource.groupId = mStaffId!!.toLong()
            } else {
                consultSource.groupId = mGroupId
            }
        } else {
            consultSource.groupId = mGroupId
        }

        mGoodsDetailBean?.let { goodsDetail ->
            val productDetail = ProductDetail.Builder()
            //商品标题
            productDetail.setTitle(goodsDetail.title)
            //商品图片地址
            productDetail.setPicture(goodsDetail.pic)
            //商品价格
            if (goodsDetail.isPromotion == 1) {
                // For promoted goods (isPromotion == 1) the card note shows the promotion price,
                // and otherwise it shows the regular price.
                productDetail.setNote(goodsDetail.promotionPrice)
            } else {
                productDetail.setNote(goodsDetail.price.toString())
            }
            //发送商品卡片
            productDetail.setAlwaysSend(true)
            productDetail.setSendByUser(true)
            consultSource.productDetail = productDetail.build()
        }
        //打开客服窗口
        Unicorn.openServiceActivity(this@CustomActivity, mTitle, consultSource)
        // Closing right after the chat opens removes this waiting screen from the back stack.
        finish()
    }
}
