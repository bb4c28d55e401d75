/*
 * Pairs a page of LimitSecondChildBean items with a next_time value held as a long.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class LimitSecondKillBean extends BaseBean {

    @SerializedName("limit_goods_list")
    public ListPageBean<LimitSecondChildBean> limitGoodsList;
    @SerializedName("next_time")
    public long nextTime;
}
