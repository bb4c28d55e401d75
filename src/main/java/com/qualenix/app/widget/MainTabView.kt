/*
 * Bottom navigation bar for the main screen, with four tap areas that each switch the visible
 * fragment in mFlContent. A tap goes through onClick, which runs a login check for tabs three and
 * four, then calls setTabSelection. setTabSelection hides every fragment in the manager and resets
 * all icons, then adds the chosen tab's fragment on first use or shows the cached one, and
 * highlights its icon, which also notifies the listener. The host must call setTabSelection once
 * before any tap, because that call is what stores the FragmentManager that onClick relies on.
 */
package com.qualenix.app.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.ui.fragment.BrandFragment
import com.qualenix.app.ui.fragment.Home11Fragment
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.ui.fragment.MineFragment
import com.qualenix.app.ui.fragment.ShoppingCarFragment
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.view_main_tab.view.*

/**
 * 功能描述：应用主页底部导航栏
 */
class MainTabView : LinearLayout, View.OnClickListener {
    
    /**
     * Activity对象
     */
    lateinit var mActivity: Activity

    /**
     * 当前选择的Tab标志位
     */
    private var mCurrentTabIndex: Int = 0
    
    /**
     * Fragment对象
     */
    private var mMineFragment: MineFragment? = null
    private var mShoppingCarFragment: ShoppingCarFragment? = null
    private var mBrandFragment: BrandFragment? = null
    private var mHomeFragment: HomeFragment? = null
    // Cached tab fragments, created on first selection and reused afterwards. The two home
    // fragments are never both kept: selecting tab one removes one of them and sets its field to
    // null.
    private var mHome11Fragment: Home11Fragment? = null

    // Null until setTabSelection runs; onClick dereferences it with !!, so a tap before that first
    // call throws.
    private var fManager: FragmentManager? = null

    /**
     * 监听
     */
    private var mOnTabSwitchListener: OnTabSwitchListener? = null

    /**
     * 默认关键字
     */
    private var mDefaultWord: String? = null
    
    constructor(context: Context) : this(context, null)
    
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The two shorter constructors delegate here. The cast requires an Activity context; any other
    // context throws ClassCastException.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context as Activity)
    }
    
    /**
     * 功能描述:初始化控件
     */
    private fun initView(activity: Activity) {
        this.mActivity = activity
        LayoutInflater.from(this.context).inflate(R.layout.view_main_tab, this, true)
        mLlTabOne.setOnClickListener(this)
        mLlTabTwo.setOnClickListener(this)
        mLlTabThree.setOnClickListener(this)
        mLlTabFour.setOnClickListener(this)
    }

    /**
     * 功能描述:设置Tab切换监听
     */
    fun setOnTabSwitchListener(listener: OnTabSwitchListener) {
        this.mOnTabSwitchListener = listener
    }
    
    /**
     * 功能描述:设置默认选中选项
     */
    fun setTabSelection(tabHomeIndex: Int, fragmentManager: FragmentManager) {
        fManager = fragmentManager
        //开启事务
        val transaction = fragmentManager.beginTransaction()
        //先将所有的Fragment全部隐藏起来
        hideFragments(transaction, fragmentManager)

        // Only 1, 2 and 3 have their own branches; any other value, such as 0 or 4, opens the
        // fourth tab.
        when (tabHomeIndex) {
            TabIndex.TAB_ONE -> {
                //首页
                LogUtil.loge("活动状态444",""+ AppApplication.mHomeState)
                // When mHomeState is false, tab one shows HomeFragment; when it is true,
                // Home11Fragment. The other one is removed in the same transaction, so it is
                // rebuilt if the state flips back later.
                if(!AppApplication.mHomeState){
                    if (mHomeFragment == null) {
                        mHomeFragment = HomeFragment.getInstance()
                        // Added only once; later selections call show on the same instance, so it
                        // keeps its state.
                        transaction.add(R.id.mFlContent, mHomeFragment!!)
                    } else {
                        transaction.show(mHomeFragment!!)
                    }
                    mHome11Fragment?.let { transaction.remove(it) }
                    mHome11Fragment=null
                }else{
                    if (mHome11Fragment == null) {
                        mHome11Fragment = Home11Fragment.getInstance()
                        transaction.add(R.id.mFlContent, mHome11Fragment!!)
                    } else {
                        transaction.show(mHome11Fragment!!)
                    }
                    mHomeFragment?.let { transaction.remove(it) }
                    mHomeFragment=null
                }

                // Called after hideFragments reset every icon, so exactly one icon is selected and
                // the listener gets exactly one call for each switch, made before the transaction
                // is committed.
                setOneTabChecked(true)
            }
            TabIndex.TAB_TWO -> {
                //品牌
                if (mBrandFragment == null) {
                    // The keyword is copied in only at creation; later changes reach this fragment
                    // through setDefaultWord.
                    mBrandFragment = BrandFragment.getInstance(mDefaultWord)
                    transaction.add(R.id.mFlContent, mBrandFragment!!)
                } else {
                    transaction.show(mBrandFragment!!)
                }
                setTwoTabChecked(true)
            }


            TabIndex.TAB_THREE -> {
                //购物车
                if (mShoppingCarFragment == null) {
                    mShoppingCarFragment = ShoppingCarFragment.getInstance(0)
                    transaction.add(R.id.mFlContent, mShoppingCarFragment!!)
                } else {
                    transaction.show(mShoppingCarFragment!!)
                }
                setThreeTabChecked(true)
            }
            else -> {
                //我的
                if (mMineFragment == null) {
                    mMineFragment = MineFragment.getInstance()
                    transaction.add(R.id.mFlContent, mMineFragment!!)
                } else {
                    transaction.show(mMineFragment!!)
                }
                setFourTabChecked(true)
                // Runs whenever the else branch is taken, including for unmatched indexes: it
                // saves "user_center" as the sell source and clears the saved sell params.
                SharedPreferenceUtil.saveSellFrom("user_center")
                SharedPreferenceUtil.saveSellParams(null)
            }
        }
        // Stores the raw argument, so an unmatched index like 0 is kept as is even though tab four
        // is shown.
        this.mCurrentTabIndex = tabHomeIndex
        // commitAllowingStateLoss does not throw if the Activity state has already been saved, but
        // the change can be lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }
    
    
    /**
     * 功能描述:隐藏所有的Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction, fragmentManager: FragmentManager) {
        // Hides every fragment added to this manager, not only the five cached ones.
        val fragments = fragmentManager.fragments
        fragments.indices.forEach { i ->
            transaction.hide(fragments[i])
        }
        // The false branches only swap icons and never call the listener.
        setOneTabChecked(false)
        setTwoTabChecked(false)
        setThreeTabChecked(false)
        setFourTabChecked(false)
    }
    
    /**
     * 功能描述:设置Tab1
     *
     * @param isChecked true 选中状态
     */
    private fun setOneTabChecked(isChecked: Boolean) {
        // Selecting swaps the icon and reports TAB_ONE to the listener. The safe call skips the
        // icon when the view is null.
        if (isChecked) {
            mIvTabOne?.setImageResource(R.mipmap.icon_tab_home_select)
            mOnTabSwitchListener?.onTabSwitchListener(TabIndex.TAB_ONE)
        } else {
            mIvTabOne?.setImageResource(R.mipmap.icon_tab_home_normal)
        }
    }
    
    /**
     * 功能描述:设置Tab2
     *
     * @param isChecked true 选中状态
     */
    private fun setTwoTabChecked(isChecked: Boolean) {
        if (isChecked) {
            mIvTabTwo?.setImageResource(R.mipmap.icon_tab_brand_select)
            mOnTabSwitchListener?.onTabSwitchListener(TabIndex.TAB_TWO)
        } else {
            mIvTabTwo?.setImageResource(R.mipmap.icon_tab_brand_normal)
        }
    }
    
    
    /**
     * 功能描述:设置Tab3
     *
     * @param isChecked true 选中状态
     */
    private fun setThreeTabChecked(isChecked: Boolean) {
        if (isChecked) {
            mIvTabThree?.setImageResource(R.mipmap.icon_shopping_car_select)
            mOnTabSwitchListener?.onTabSwitchListener(TabIndex.TAB_THREE)
        } else {
            mIvTabThree?.setImageResource(R.mipmap.icon_tab_shopping_car_normal)
        }
    }
    
    /**
     * 功能描述:设置Tab4
     *
     * @param isChecked true 选中状态
     */
    private fun setFourTabChecked(isChecked: Boolean) {
        if (isChecked) {
            mIvTabFour?.setImageResource(R.mipmap.icon_tab_me_select)
            // Reports TAB_FOUR even when setTabSelection reached this through its else branch with
            // some other index.
            mOnTabSwitchListener?.onTabSwitchListener(TabIndex.TAB_FOUR)
        } else {
            mIvTabFour?.setImageResource(R.mipmap.icon_tab_me_normal)
        }
    }

    /**
     * 功能描述:设置默认关键词
     */
    fun setDefaultWord(defaultWord: String?) {
        // Kept so that a BrandFragment created later receives it. Only fragments that already
        // exist are updated; the shopping-car and mine fragments are not.
        this.mDefaultWord = defaultWord
        mBrandFragment?.setDefaultWord(defaultWord)
        mHomeFragment?.setDefaultWord(defaultWord)
        mHome11Fragment?.setDefaultWord(defaultWord)
    }
    
    /**
     * 功能描述:点击监听
     */
    override fun onClick(view: View?) {
        // A null view or any unlisted id falls to the else branch, which acts like tab four.
        when (view?.id) {
            R.id.mLlTabOne ->
                setTabSelection(TabIndex.TAB_ONE, this.fManager!!)
            R.id.mLlTabTwo ->
                setTabSelection(TabIndex.TAB_TWO, this.fManager!!)
            // The tab switches only when UserUtil.needLogin returns false. When it returns true,
            // the current tab and icons stay unchanged.
            R.id.mLlTabThree ->
                if (!UserUtil.needLogin(mActivity, EventBusModel("KEY_ACTION_SHOP_CAR_2_LOGIN", mActivity.getString(R.string.tab_three_shopping_car))))
                    setTabSelection(TabIndex.TAB_THREE, this.fManager!!)
            else ->
                if (!UserUtil.needLogin(mActivity, EventBusModel("KEY_ACTION_MINE_2_LOGIN", mActivity.getString(R.string.tab_four_me))))
                    setTabSelection(TabIndex.TAB_FOUR, this.fManager!!)
        }
        
        // Runs for every click, including those that the login check blocked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Values start at 1, so the initial mCurrentTabIndex of 0 matches no tab.
    object TabIndex {
        const val TAB_ONE = 1      //首页
        const val TAB_TWO = 2      //品牌
        const val TAB_THREE = 3    //购物车
        const val TAB_FOUR = 4     //我的
    }

    /**
     * 切换Tab监听器
     */
    interface OnTabSwitchListener {
        /**
         * Receives one of the TabIndex constants.
         */
        fun onTabSwitchListener(tab: Int)
    }
}
