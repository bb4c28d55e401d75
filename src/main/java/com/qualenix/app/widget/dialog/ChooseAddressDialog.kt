/*
 * Bottom-anchored three-wheel picker for province, city and county. Provinces come from the
 * constructor. Cities and counties are fetched through HomeReq.getAddressInfo by parent id, and
 * each result rebuilds the options2 or options3 adapter. On open, the getFirstAddress chain
 * selects the first province, loads its cities, selects the first city and loads its counties.
 * Later wheel scrolls go through getAddress instead. Complete reads each wheel's position, passes
 * the three beans to OnConfirmListener, and dismisses.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.qualenix.app.R
import com.qualenix.app.bean.ProvinceBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.adapter.AddressWhellAdapter
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.rx.RxSubscriber

import kotlinx.android.synthetic.main.address_picker_view.*

class ChooseAddressDialog: AppCompatDialog {
    private val mContext: Context
    private var mOnConfirmListener: OnConfirmListener? = null
    // The three lists are replaced wholesale by the setters, never mutated in place; city and
    // county stay empty until their requests return.
    private var mProvinceList: List<ProvinceBean>
    private var mCityList: List<ProvinceBean>
    private var mCountyList: List<ProvinceBean>

    // Written by the wheel listeners and the first-load chain, then overwritten from the wheel
    // positions when Complete is pressed.
    private var mChooseProvince: ProvinceBean? = null
    private var mChooseCity: ProvinceBean? = null
    private var mChooseCounty: ProvinceBean? = null

    constructor(mContext: Context):super(mContext, R.style.dialog){
        this.mContext = mContext
        mProvinceList = mutableListOf()
        mCityList = mutableListOf()
        mCountyList = mutableListOf()
    }

    // Only provinces are given; city and county data are loaded in onCreate.
    constructor(context: Context, data: List<ProvinceBean>, listener: OnConfirmListener ):this(context){
        this.mProvinceList = data
        this.mOnConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_picker_view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            // Bottom gravity plus full width makes it sit like a bottom sheet.
            setGravity(Gravity.BOTTOM)
            val layoutParam = attributes
            layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParam
        }
        mTvCancel.setOnClickListener {
            dissDialog()
        }
        mTvComplete.setOnClickListener {
            //仅当三级地址列表都不为空的时候才处理
            if (mProvinceList.isEmpty() || mCityList.isEmpty() || mCountyList.isEmpty()) {
                // Returns silently, for example while the city or county request has not yet
                // returned.
                return@setOnClickListener
            }
            // Uses each wheel's currentItem rather than the stored selections, so the result
            // matches what is displayed.
            mChooseProvince = mProvinceList[options1.currentItem]
            mChooseCity = mCityList[options2.currentItem]
            mChooseCounty = mCountyList[options3.currentItem]
            // Checks run in order province, city, county; the first missing one shows a toast and
            // aborts.
            when {
                mChooseProvince == null -> {
                    ToastUtil.showToastShort(mContext, "请选择省份")
                    return@setOnClickListener
                }
                mChooseCity == null -> {
                    ToastUtil.showToastShort(mContext, "请选择城市")
                    return@setOnClickListener
                }
                mChooseCounty == null -> {
                    ToastUtil.showToastShort(mContext, "请选择地区")
                    return@setOnClickListener
                }
                else -> {
                    // The dialog closes after confirming even if no listener was set.
                    mOnConfirmListener?.onConfirmListener(mChooseProvince!!, mChooseCity!!, mChooseCounty!!)
                    dissDialog()
                }
            }
        }
        //关闭三级联动的循环模式
        options1.setCyclic(false)
        options2.setCyclic(false)
        options3.setCyclic(false)
        //设置默认选中的地址
        options1.currentItem = 0
        options2.currentItem = 0
        options3.currentItem = 0
        //初始化三级联动的数据
        options1.adapter = AddressWhellAdapter(mProvinceList)
        options2.adapter = AddressWhellAdapter(mCityList)
        options3.adapter = AddressWhellAdapter(mCountyList)
        if (!mProvinceList.isEmpty()) {
            mChooseProvince = mProvinceList[0]
            // Index 1 requests cities of the province; a null id is sent as -1.
            getFirstAddress(1, mChooseProvince?.id ?: -1)
        }
        // Example: provinces [A id 11, B id 12], scroll to index 1, then B is chosen,
        // getAddress(1, 12) loads cities, and setCityData goes on to load counties.
        options1.setOnItemSelectedListener { index ->
            if (!mProvinceList.isEmpty()) {
                mChooseProvince = mProvinceList[index]
                getAddress(1, mChooseProvince?.id ?: -1)
            }
        }
        options2.setOnItemSelectedListener {index ->
            if (!mCityList.isEmpty()) {
                mChooseCity = mCityList[index]
                getAddress(0, mChooseCity?.id ?: -1)
            }
        }
        options3.setOnItemSelectedListener {index ->
            if (!mCountyList.isEmpty()) {
                mChooseCounty = mCountyList[index]
            }
        }
    }

    /**
     * 获取地址数据
     * index == 1 获取省id下的市区数据
     * index == 0 获取市id下的县数据
     */
    private fun getAddress(index: Int, addressId: Int) {
        // The index picks which setter handles the result; null data becomes an empty list, which
        // clears that wheel.
        var subscribe: RxSubscriber<List<ProvinceBean>> = object : RxSubscriber<List<ProvinceBean>>(){
            override fun _onSucess(data: List<ProvinceBean>?) {
                if (index == 1) {
                    setCityData(data ?: mutableListOf())
                } else {
                    setCountyData(data ?: mutableListOf())
                }
            }
        }
        // Same request as getFirstAddress; the two differ only in which setters receive the data.
        HomeReq.getInstance().getAddressInfo(addressId, subscribe)
    }

    /**
     * 获取地址数据
     * index == 1 获取省id下的市区数据
     * index == 0 获取市id下的县数据
     */
    private fun getFirstAddress(index: Int, addressId: Int) {
        // Used only for the opening chain, whose setters also preselect index 0 at each level.
        var subscribe: RxSubscriber<List<ProvinceBean>> = object : RxSubscriber<List<ProvinceBean>>(){
            override fun _onSucess(data: List<ProvinceBean>?) {
                if (index == 1) {
                    setFirstCityData(data ?: mutableListOf())
                } else {
                    setFirstCountyData(data ?: mutableListOf())
                }
            }
        }
        HomeReq.getInstance().getAddressInfo(addressId, subscribe)
    }

    // Selects the first city and continues the chain with its counties.
    fun setFirstCityData(data: List<ProvinceBean>) {
        mCityList = data
        options2.adapter = AddressWhellAdapter(data)
        if (!mCityList.isEmpty()) {
            mChooseCity = mCityList[0]
            getFirstAddress(0, mChooseCity?.id ?: -1)
        }
    }

    // Ends the chain; selects the first county and requests nothing more.
    fun setFirstCountyData(data: List<ProvinceBean>) {
        mCountyList = data
        options3.adapter = AddressWhellAdapter(data)
        if (!mCountyList.isEmpty()) {
            mChooseCounty = mCountyList[0]
        }
    }

    // Requests counties for the city at options2's current position and leaves mChooseCity
    // unchanged.
    fun setCityData(data: List<ProvinceBean>) {
        mCityList = data
        options2.adapter = AddressWhellAdapter(data)
        if (!mCityList.isEmpty()) {
            getAddress(0, mCityList.get(options2.currentItem).id)
        }

    }

    // Leaves mChooseCounty unchanged; Complete reads the wheel position instead.
    fun setCountyData(data: List<ProvinceBean>) {
        mCountyList = data
        options3.adapter = AddressWhellAdapter(data)
    }

    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    // Receives three non-null beans, only after all three lists are non-empty.
    interface OnConfirmListener {
        fun onConfirmListener(province: ProvinceBean, city: ProvinceBean, county: ProvinceBean)
    }
}
