/*
 * Search bar header: a tap anywhere on it logs a click_search event and opens SearchGoodsActivity
 * with the current keyword. Its status-bar view is sized to the device's status bar height. The
 * label shows the keyword set through setDefaultWord, or the search_goods string when that keyword
 * is empty.
 */
package com.qualenix.app.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.ui.activity.SearchGoodsActivity
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import kotlinx.android.synthetic.main.view_search.view.*

/**
 * 功能描述：搜索View
 */
class SearchView : ConstraintLayout {

    /**
     * Activity
     */
    lateinit var mActivity: Activity

    /**
     * 关键词
     */
    private var mDefaultWord: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The context must be an Activity; the cast throws for any other context.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context as Activity)
    }

    /**
     * 功能描述:初始化控件
     */
    private fun initView(activity: Activity) {
        this.mActivity = activity
        LayoutInflater.from(this.context).inflate(R.layout.view_search, this, true)
        //设置状态栏高度
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(mActivity))
        // Listens on this whole view rather than on a child. The event carries the user id, and
        // is_new as 1 or 0.
        setOnClickListener {
            UmengEventUtil.eventParam(mActivity, "click_search", mapOf(Pair("user_id", UserUtil.getUserId()), Pair("is_new", if (UserUtil.getUser().isNew) 1 else 0)))
            // Passes mDefaultWord as stored, which is null until setDefaultWord has been called.
            SearchGoodsActivity.startActivity(mActivity, mDefaultWord)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 功能描述:设置搜索主体背景颜色
     */
    fun setSearchBg(color: Int) {
        // Colors the mClRoot container.
        mClRoot.setBackgroundColor(color)
    }

    /**
     * 功能描述:设置搜索内容背景
     */
    fun setSearchContentBg(drawable: Int) {
        mTvSearchDefault.setBackgroundResource(drawable)
    }

    /**
     * 功能描述:设置默认搜索关键字
     */
    fun setDefaultWord(defaultWord: String?) {
        this.mDefaultWord = defaultWord
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder. mDefaultWord
        // still keeps the raw value, so a later search receives that null or "".
        if (!TextUtils.isEmpty(defaultWord)) {
            mTvSearchDefault.text = defaultWord
        } else {
            mTvSearchDefault.text = mActivity.getString(R.string.search_goods)
        }
    }

}
