/*
 * Pairs a page of LimitSecondChildBean goods with an ActivityParamBean read from the active key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class MainActiveListBean extends BaseBean {

    @SerializedName("goods")
    public ListPageBean<LimitSecondChildBean> goods;
    @SerializedName("active")
    public ActivityParamBean active;


}
