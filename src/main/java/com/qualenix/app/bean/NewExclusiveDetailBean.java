/*
 * Pairs a page of NewExclusiveBean items from the list key with the is_new and active_id ints.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 新品专享实体类
 */


public class NewExclusiveDetailBean extends BaseBean {

    @SerializedName("list")
    public ListPageBean<NewExclusiveBean> newGoodsList;
    @SerializedName("is_new")
    public int isNew;
    @SerializedName("active_id")
    public int activeId;


}
