/*
 * Paged search result: goods in data, filter groups, and the paging fields current_page,
 * last_page, per_page and total.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchListBean extends BaseBean {
    public List<SearchGoodsBean> data;
    @SerializedName("last_page")
    public int lastPage;
    @SerializedName("per_page")
    public int perPage;
    public List<FiltersBean> filters;
    /**
     * request_time is kept as a long beside the page data.
     */
    @SerializedName("request_time")
    public long requestTime;
    @SerializedName("current_page")
    public int currentPage;
    public int total;
}
