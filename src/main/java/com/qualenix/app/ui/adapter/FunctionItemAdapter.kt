/*
 * Binds tool entries from GetHomeIndexBean.ItemsBean into item_function rows with
 * BaseQuickAdapter: icon, name, an optional new badge, and a divider on every row but the last.
 * Each bind also sends a view tracking event through the hosting BaseActivity, tagged with the
 * card id given at construction. It registers clicks on the row root, so the adapter's child click
 * listener receives them.
 */
package com.qualenix.app.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.glide.GlideUtil

/**
 *desc：更多功能的adapter
 */
class FunctionItemAdapter(mListData: List<GetHomeIndexBean.ItemsBean>, private val mCardId : String): BaseQuickAdapter<GetHomeIndexBean.ItemsBean, BaseViewHolder>(R.layout.item_function, mListData) {

    companion object {
        const val SHOW  = 0
        const val HIDE = 1
    }
    private val TAG ="MineFunctionAdapter"
    override fun convert(helper: BaseViewHolder?, item: GetHomeIndexBean.ItemsBean) {
        if (helper == null){
            return;
        }
        val materialName = item.materialName

        // 是否显示icon new 的标识
        val integerValueByKey = SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", materialName, 0)
        if (!TextUtils.isEmpty(item.tipIco) && integerValueByKey == 0) {
            helper.setVisible(R.id.mIVNew, true)
            GlideUtil.showNetImage(mContext, item.tipIco, helper.getView(R.id.mIVNew) as ImageView, isCirClePic = false)
        } else {
            helper.setVisible(R.id.mIVNew, false)
        }

        GlideUtil.showNetImage(mContext, item.ico, helper.getView(R.id.iv_function) as ImageView, isCirClePic = false)
        helper.setText(R.id.tv_function, item.name)

        // The last row, at position data.size - 1, hides the cut_line divider; with five items
        // only position 4 hides it.
        if (helper.layoutPosition == data.size - 1) {
            helper.setVisible(R.id.cut_line, false)
        } else {
            helper.setVisible(R.id.cut_line, true)
        }
        // Tracking runs on every bind, so a row scrolled back into view is reported again; hosts
        // that are not a BaseActivity send nothing.
        if (mContext is BaseActivity<*>){
            LogUtil.loge(TAG,"item show " + item.name)
            (mContext as BaseActivity<*>).newTrackViewAndClickEvent(
                isClick = false,
                card_id = mCardId,
                card_type = "tool_list",
                material_id =  item.name,
                material_type = "tool_list",
                material_position = helper.layoutPosition,
                material_link = item.url
            )
        }
        helper.addOnClickListener(R.id.ll_layout_root)
    }
}
