/*
 * Request parameters for a topic goods query, serialized with the topic_id, goods_id and
 * active_type keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class TopoicInfoParamBean extends BaseBean {
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("goods_id")
    public int goodsId;
    public int amount;
    @SerializedName("active_type")
    public int activeType;

    /**
     * The constructor takes activeType first, unlike the field order, so callers pass (activeType,
     * topicId, goodsId, amount).
     */
    public TopoicInfoParamBean(int activeType, int topicId, int goodsId, int amount) {
        this.activeType = activeType;
        this.topicId = topicId;
        this.goodsId = goodsId;
        this.amount = amount;
    }

}
