/*
 * Screen for creating a new delivery address or editing one passed in through startActivity.
 * onCreate reads the extras, fills the fields from any existing bean and checks the input when
 * save is tapped. It then splits the region text into province, city and county and hands them to
 * the presenter's add call (no bean) or alter call (bean present). A region is picked by calling
 * the presenter's getAddressInfo, which answers through showAddressInfo with a dialog that writes
 * a space-separated "province city county" back into the field. On the alterAddressSuccess
 * callback it posts a bus event and finishes.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ProvinceBean
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.presenter.AlterAddAddressPresenter
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.AlterAddAddressView
import com.qualenix.app.widget.dialog.ChooseAddressDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_alter_add_address.*

/**
 * 新建/修改地址
 */
class AlterAddAddressActivity : BaseActivity<AlterAddAddressPresenter>(), AlterAddAddressView {

    companion object {
        /**
         * Passing a null userAddressBean opens the screen in create mode, and type only sets the
         * save button label. The bean's extra key is the class's simple name, and onCreate reads
         * it back under the same key.
         */
        fun startActivity(activity: Activity, title: String, userAddressBean: UserAddressBean?, type: Int) {
            val intent = Intent(activity, AlterAddAddressActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            intent.putExtra(UserAddressBean::class.java.simpleName, userAddressBean)
            activity.startActivity(intent)
        }
    }

    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }

    private var mTitle = ""

    /**
     * 是否默认地址(1:默认地址 0:非默认地址)
     */
    private var isDefaultAddress = 0
    private var mUserAddressBean: UserAddressBean? = null
    private var type = 0     //0:按钮显示保存 其它:保存并使用

    override fun getResourceId(): Int {
        return R.layout.activity_alter_add_address
    }

    override fun getPresenter(): AlterAddAddressPresenter {
        return AlterAddAddressPresenter(this, this)
    }

    override fun getAllClassName(): String? {
        return "AlterAddAddressActivity"
    }
    override fun getScreenUrl(): String {
        return "add_address"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitle = intent.getStringExtra("title") ?: ""
        type = intent.getIntExtra("type", 0)
        // Stays null when no bean was passed, which sends the save click down the add path instead
        // of the alter path.
        mUserAddressBean = UncheckedUtil.cast(intent.getSerializableExtra(UserAddressBean::class.java.simpleName))

        //初始化标题
        initActivityTitle(mTitle)

        mUserAddressBean?.let {
            mEdtReciver.setText(it.name)
            mEdtPhoneNumber.setText(it.tel)
            // Joined with single spaces because the save handler splits this text on spaces, so "P
            // C D" becomes the three parts P, C and D.
            mEdtChooseAddress.setText(it.province +" "+ it.city+" " + it.county)
            mEdtDetailAddress.setText(it.address)
            // Seeds the switch state that is applied further down in onCreate.
            isDefaultAddress = it.isDefault!!
        }

        mTvSave.setOnClickListener {
            // Checks run in order and stop at the first failure, which shows its own toast. The
            // phone must be exactly 11 characters after trimming and must start with "1". That
            // prefix check reads the untrimmed text, so a leading space fails it.
            if (mEdtReciver.text.toString().trim().isEmpty()) {
                ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user))
                return@setOnClickListener
            } else if (mEdtPhoneNumber.text.toString().trim().isEmpty()
                    || mEdtPhoneNumber.text.toString().trim().length != 11 || !mEdtPhoneNumber.text.toString().startsWith("1")) {
                ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user_phone))
                return@setOnClickListener
            } else if (mEdtChooseAddress.text.toString().trim().isEmpty()) {
                ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user_area))
                return@setOnClickListener
            } else if (mEdtDetailAddress.text.toString().trim().isEmpty()) {
                ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user_detail_address))
                return@setOnClickListener
            }
            // A missing bean means a new address, and only the alter call carries the existing id.
            if (mUserAddressBean == null) {
                val splitList = mEdtChooseAddress.text.toString().trim().split(" ")
                // Fewer than three parts, for example "P C" giving two, reuses the choose-area
                // toast instead of calling the presenter. Parts after the third are not sent.
                if (splitList.size >= 3)
                    mIPresenter.addUserAddress(mEdtReciver.text.toString().trim(),
                            splitList[0], splitList[1], splitList[2],
                            mEdtDetailAddress.text.toString().trim(), mEdtPhoneNumber.text.toString().trim(), isDefaultAddress)
                else
                    ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user_area))
            } else {
                EvtLog.e("bug排查", mEdtChooseAddress.text.toString().trim())

                val splitList = mEdtChooseAddress.text.toString().trim().split(" ")
                if (splitList.size >= 3)
                    mIPresenter.alterUserAddress(mUserAddressBean!!.id, mEdtReciver.text.toString().trim(),
                            splitList[0], splitList[1], splitList[2],
                            mEdtDetailAddress.text.toString().trim(), mEdtPhoneNumber.text.toString().trim(), isDefaultAddress)
                else
                    ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.please_input_user_area))
            }
        }

        //选择地址
        mEdtChooseAddress.setOnClickListener {
            mIPresenter.getAddressInfo(0)
        }

        // The checked state is set before the listener is attached, so this initial value does not
        // go through the listener. After that, each toggle maps to 1 or 0.
        iv_cut?.isChecked = isDefaultAddress == 1
        iv_cut?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                isDefaultAddress = 1
            } else {
                isDefaultAddress = 0
            }
        }

        // Type 0 shows "保存" and any other value shows "保存并使用".
        if (type == 0)
            mTvSave?.text = "保存"
        else
            mTvSave?.text = "保存并使用"
    }

    override fun showAddressInfo(data: List<ProvinceBean>) {
        ChooseAddressDialog(this@AlterAddAddressActivity, data, object : ChooseAddressDialog.OnConfirmListener {
            override fun onConfirmListener(province: ProvinceBean, city: ProvinceBean, county: ProvinceBean) {
                // Spaces are removed inside each name so the single-space join always splits back
                // into exactly three parts on save.
                mEdtChooseAddress.text = "${province.name.replace(" ", "")} ${city.name.replace(" ", "")} ${county.name.replace(" ", "")}"
                EvtLog.e(TAG, "${province.name.replace(" ", "")}${city.name.replace(" ", "")}${county.name.replace(" ", "")}")
            }

        }).showDialog()
    }

    /**
     * 修改该地址成功
     */
    override fun alterAddressSuccess(bean: UserAddressBean) {
        closeKeyBord()
        ToastUtil.showToastShort(this@AlterAddAddressActivity, getString(R.string.save_success))
        // Sends the saved bean on the bus under this key string, so any subscriber must match the
        // string exactly.
        BusUtil.post(EventBusModel("KEY_ACTION_ALTER_ADDRESS_SUCESS", bean))
        finish()
    }

    // Hides the keyboard for each of the three typed fields; the region field is filled by the
    // dialog instead.
    private fun closeKeyBord() {
        //隐藏键盘
        SystemUtil.closeKeyBord(this@AlterAddAddressActivity, mEdtReciver)
        SystemUtil.closeKeyBord(this@AlterAddAddressActivity, mEdtPhoneNumber)
        SystemUtil.closeKeyBord(this@AlterAddAddressActivity, mEdtDetailAddress)
    }

    override fun onLeftBack() {
        finish()
    }

    /**
     * 展示或关闭Loading
     */
    override fun showOrDisLoading(isShow: Boolean) {
        // The progress view is created on first use by the lazy delegate.
        setLoadingView(isShow, mLoadingProgress)
    }

}
