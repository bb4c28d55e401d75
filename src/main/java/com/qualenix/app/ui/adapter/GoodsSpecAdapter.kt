/*
 * Supplies spec option chips to a FlowLayout through TagAdapter, one TextView per GoodsSizeBean
 * showing its item text. Each chip is styled by the bean's isCheck flag. Unchecked options get
 * shape_black_circle_btn_bg with color_33_33_33 text, and checked ones get
 * shape_primary_solid_btn_bg with white text.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.qualenix.app.R
import com.qualenix.app.bean.GoodsDetailBean

class GoodsSpecAdapter : TagAdapter<GoodsDetailBean.GoodsSizeBean> {
    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<GoodsDetailBean.GoodsSizeBean>

    /**
     * Only the data list reaches TagAdapter; context and layout are kept here for getView.
     */
    constructor(mContext: Context, mLayout: Int, mDatas: List<GoodsDetailBean.GoodsSizeBean>) : super(mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    /**
     * Defaults the chip layout to item_spec.
     */
    constructor(context: Context, listData: List<GoodsDetailBean.GoodsSizeBean>) : this(context,R.layout.item_spec,listData)

    override fun getView(parent: FlowLayout?, position: Int, goodsSizeBean: GoodsDetailBean.GoodsSizeBean?): View {
        // A new view is inflated on every call. The root of mLayout must be a TextView for the
        // cast below.
        val view: View = LayoutInflater.from(mContext).inflate(mLayout,parent,false)
        (view as TextView).text = goodsSizeBean?.item?:""

        // A null bean falls to the else branch, so it gets the checked styling with empty text.
        if (goodsSizeBean!=null && !goodsSizeBean.isCheck) {
            view.setBackgroundResource(R.drawable.shape_black_circle_btn_bg)
            view.setTextColor(ContextCompat.getColor(mContext,R.color.color_33_33_33))
        }else {
            view.setBackgroundResource(R.drawable.shape_primary_solid_btn_bg)
            view.setTextColor(ContextCompat.getColor(mContext,R.color.white))
        }

        return view
    }

}
