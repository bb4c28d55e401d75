/*
 * Topic page response: the topic itself plus its goods as a paged list under goods_list.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialPerformanceBean extends BaseBean {
    public SpecialTopicBean topic;
    @SerializedName("goods_list")
    public ListPageBean<SpecialPerformanceListBean> goodsList;
}
