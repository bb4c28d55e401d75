/*
 * Shows the signed-in user's masked phone number and the accounts bound to that phone, and lets
 * the user switch to one of them. initView builds a tappable tip inside a text line, sets up the
 * list and its adapter, sends a view event and asks the presenter for the accounts of the stored
 * phone. The presenter answers through getAccountSuccess, which fills the adapter and gathers the
 * other accounts' ids for later click events. Tapping an item opens a confirm dialog, and
 * confirming calls changeUser; changeUserSuccess then swaps the stored user, updates the analytics
 * and customer-service identity, posts a login event, opens MainActivity and closes this screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.AccountBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.presenter.AccountListPresenter
import com.qualenix.app.ui.adapter.AccountListAdapter
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.Utils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.AccountView
import com.qualenix.app.widget.SpaceItemDecoration
import com.qualenix.app.widget.dialog.CommonConfirmDialog
import com.qualenix.app.widget.dialog.DeleteConfirmDialog
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_account_list.*

class AccountListActivity : BaseActivity<AccountListPresenter>(), AccountView {
    // Starts empty and the adapter is built from it lazily; getAccountSuccess replaces this
    // reference and hands the new list to the adapter through setDataList.
    private var accountList: List<AccountBean> = mutableListOf()
    private val accountListAdapter: AccountListAdapter by lazy {
        AccountListAdapter(this, accountList)
    }
    // Set once in initView from the stored user's phone, or "" when that is null; reading it
    // before initView throws because it is lateinit.
    private lateinit var mobile: String
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this@AccountListActivity) }

    // Holds the ids of every loaded account except the current user, each followed by a comma (ids
    // 7 and 9 with current user 7 give "9,"); it is appended to on each getAccountSuccess and
    // never cleared here.
    private val userIdBuilder = StringBuilder()
    private val recyclerViewItemDecoration by lazy { SpaceItemDecoration(this@AccountListActivity) }

    override fun getResourceId(): Int {
        return R.layout.activity_account_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.account))
        initView()
    }

    private fun initView() {
        val text = getString(R.string.change_mobile_number_not_support_text)
        val builder = SpannableStringBuilder(text)
        // Colours characters 13 to 16 of the tip string; the string must be at least 17 characters
        // long or setSpan throws an IndexOutOfBoundsException.
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_f5_A6_23)),
            13,
            17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Covers the same 13 to 17 range as the colour span, so the coloured words are the
        // tappable part.
        val tipSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                changeMobileTipDialog.showDialog()
                trackClickEvent(
                    true,
                    "click",
                    StringUtil.cutEndWith(userIdBuilder),
                    "click"
                )
            }

            // Replaces the default link look with the same colour and no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AccountListActivity, R.color.color_f5_A6_23)
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(tipSpan, 13, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan only receives taps when LinkMovementMethod is set, and the transparent
        // highlight stops the pressed text from flashing a colour.
        tv_change_mobile_text.movementMethod = LinkMovementMethod.getInstance()
        tv_change_mobile_text.highlightColor =
            ContextCompat.getColor(this, R.color.color_transparent)
        tv_change_mobile_text.text = builder
        val phone = UserUtil.user.phone
        mobile = phone ?: ""
        val boundPhoneNumberStr = getString(R.string.bound_phone_number)
        tv_bound_number.text = String.format(boundPhoneNumberStr, Utils.mosaicNumber(mobile))
        rv_account_list.apply {
            layoutManager = LinearLayoutManager(this@AccountListActivity)
            setHasFixedSize(true)
            adapter = accountListAdapter
        }
        // Sets up the same RecyclerView again, adding an animator and the spacing decoration; each
        // further call to addItemDecoration would add more spacing, so initView must run only
        // once.
        rv_account_list.apply {
            layoutManager = LinearLayoutManager(this@AccountListActivity)
            adapter = accountListAdapter
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(recyclerViewItemDecoration)
        }
        accountListAdapter.apply {

            setOnChangeAccountListener(object : AccountListAdapter.OnChangeAccountListener {
                override fun onChangeAccountListener(position: Int) {
                    // Negative positions, such as an item no longer bound, are ignored.
                    if (position < 0) {
                        return
                    }
                    // The confirm listener is replaced on every tap, so confirming always switches
                    // to the most recently tapped position.
                    changePhoneDialog.showDialog()
                    changePhoneDialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirmListener() {
                            switchAccount(position)

                        }
                    })
                    val beanData = getData(position)
                    // A missing bean is tracked with an empty id.
                    val userId = beanData?.userId ?: ""

                    trackClickEvent(
                        true,
                        "account",
                        userId,
                        "change"
                    )
                }
            })
        }
        // Runs before the account request at the next step, so the id list sent with this view
        // event is empty here.
        trackClickEvent(
            false,
            "click",
            StringUtil.cutEndWith(userIdBuilder),
            "click"
        )
        getMIPresenter().getAccountList(mobile)
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getAllClassName(): String {
        return "AccountActivity"
    }

    // Matches the page name that trackClickEvent sends.
    override fun getScreenUrl(): String {
        return "change_account"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getAccountSuccess(data: List<AccountBean>) {
        accountList = data
        repeat(accountList.size) { position ->
            val accountBean = accountList[position]
            // The current user's own account is left out of the id list.
            if (UserUtil.user.id != accountBean.userId) {
                userIdBuilder.append(accountBean.userId).append(",")
            }
        }
        // The switch label shows only when more than one account exists; a single account hides
        // it.
        tv_switch_account.visibility = if (data.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        accountListAdapter.setDataList(accountList)
    }

    override fun changeUserSuccess(userBean: UserBean) {
        // Logging out comes first so that saveUser stores the new user and getUserId below reads
        // the new id.
        UserUtil.loginOut(this)
        UserUtil.saveUser(userBean)
        SensorsDataAPI.sharedInstance().login(userBean.id)
        val userInfo = YSFUserInfo()
        userInfo.userId = UserUtil.getUserId()
        // Builds a JSON text by hand with the id left unquoted as the value.
        userInfo.data = "{\"key\":\"real_name\",\"value\":" + userBean.id + "}"
        Unicorn.setUserInfo(userInfo)
        // tkio跟踪
        if (userBean.is_update) {// 当is_update为true时，表示是已注册用户或老用户
            Tracking.setLoginSuccessBusiness(userBean.tkioId) // 记录老用户登录成功
        } else {
            Tracking.setRegisterWithAccountID(userBean.tkioId) // 设置账户ID
        }
        // 通知登录成功
        BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_SUCCESS", null))
        MainActivity.startActivity(this, 4)
        val boundPhoneNumberStr = getString(R.string.bound_phone_number)
        tv_bound_number.text =
            String.format(boundPhoneNumberStr, Utils.mosaicNumber(userBean.phone))
        // Requests the list for the new phone, although the screen is finished right after.
        getMIPresenter().getAccountList(userBean.phone)
        finish()
    }

    /**
     * 切换账号
     */

    private fun switchAccount(position: Int) {
        // A missing item sends an empty id to changeUser.
        val accountList = accountListAdapter.getData(position)
        val userId = accountList?.userId ?: ""
        getMIPresenter().changeUser(userId)
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // Built lazily on the first tap of the tip and reused afterwards.
    private val changeMobileTipDialog: CommonConfirmDialog by lazy {
        CommonConfirmDialog(
            this,
            getString(R.string.dialog_change_mobile_number_not_support_msg),
            getString(R.string.i_know)
        )
    }

    // Shared by every list item; switchAccount runs only through its confirm listener.
    val changePhoneDialog: DeleteConfirmDialog by lazy {
        val dialogMsg = getString(R.string.dialog_change_mobile_number_msg)
        DeleteConfirmDialog(this, dialogMsg)
    }

    /**
     * 透传埋点参数
     */

    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        mateId: String,
        mateType: String
    ) {
        // Fills the base tracking call with the fixed page "change_account", empty strings and -1
        // for the fields this screen does not use.
        trackViewAndClickEvent(
            isClick,
            "change_account",
            "",
            "",
            "",
            "",
            cardType,
            -1,
            mateId,
            mateType,
            -1,
            "",
            ""
        )
    }

    companion object {

        fun startActivity(activity: Activity) {
            val intent = Intent(activity, AccountListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Passes this activity twice, as the first and second arguments of the presenter.
    override fun getPresenter(): AccountListPresenter {
        return AccountListPresenter(this, this)
    }
}
