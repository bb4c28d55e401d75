/*
 * Request parameters for a reminder on a limited goods item, serialized with the limit_goods_id
 * and next_time keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class RemindParamBean extends BaseBean {
    public int action;
    @SerializedName("limit_goods_id")
    public int limitGoodsId;
    @SerializedName("next_time")
    public long nextTime;

    /**
     * Arguments come in the order action, goods id, next time; the two ints sit side by side, so
     * swapping them still compiles.
     */
    public RemindParamBean(int action, int limitGoodsId, long nextTime) {
        this.action = action;
        this.limitGoodsId = limitGoodsId;
        this.nextTime = nextTime;
    }
}
