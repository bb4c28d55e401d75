/*
 * Supplies ProvinceBean items to a wheel picker by list position, while indexOf returns the bean's
 * id, not its position.
 */
package com.qualenix.app.ui.adapter

import com.contrarywind.adapter.WheelAdapter
import com.qualenix.app.bean.ProvinceBean

class AddressWhellAdapter(val mData: List<ProvinceBean>): WheelAdapter<ProvinceBean> {

    override fun getItemsCount(): Int {
        return mData.size
    }

    override fun getItem(index: Int): ProvinceBean {
        return mData[index]
    }

    override fun indexOf(o: ProvinceBean): Int {
        return o.id
    }

}
