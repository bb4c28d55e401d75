/*
 * Generic page wrapper read by Gson, where T comes from the declaring field's type, for example
 * ListPageBean<LimitSecondChildBean> in LimitSecondKillBean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 列表分页数据实体类
 *
 * @param :列表对应T
 */

public class ListPageBean<T> extends BaseBean {
    public int total;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("current_page")
    public int currentPage;
    @SerializedName("last_page")
    public int lastPage;
    @SerializedName("request_time")
    public long requestTime;
    /**
     * Matched to the key data by its field name; a missing key leaves it null.
     */
    public List<T> data;

}
