/*
 * Declares a single operation beyond IView, which receives a non-null BrandWallNavBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.BrandWallNavBean

interface BrandWallView : IView {

    /**
     * 品牌墙栏目数据获取成功
     */
    fun getBrandWallColumnSuccess(data: BrandWallNavBean)
}
