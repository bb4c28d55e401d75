/*
 * Request body for claiming a home-page gift, with private fields set only through the
 * constructor.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 首页活动领取优惠券
 */

public class ActiveGiftParamBean extends BaseBean {
    @SerializedName("source_type")
    private int sourceType;//来源类型：1优惠券 2积分活动
    @SerializedName("source_id")
    private int sourceId;//来源类型对应id

    /**
     * Takes sourceId first and sourceType second, the reverse of the field order, so swapping the
     * arguments sends the id as the type.
     */
    public ActiveGiftParamBean(int sourceId, int sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

}
