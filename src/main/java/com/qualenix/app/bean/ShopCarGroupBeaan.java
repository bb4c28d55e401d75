/*
 * Cart group of items under one topic; ischeck has no annotation and starts false, while the other
 * fields come from snake_case keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCarGroupBeaan extends BaseBean {
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("topic_info")
    public TopicInfoBean topicInfo;
    public List<ShopCarItemBean> goods;
    public boolean ischeck = false;
}
