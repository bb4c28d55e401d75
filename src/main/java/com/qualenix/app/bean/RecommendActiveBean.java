/*
 * Activity attached to a recommended item; only e_date is renamed, so goodsId is read from a key
 * named goodsId.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class RecommendActiveBean extends BaseBean {
    public int id;
    public String type;
    public String code;
    @SerializedName("e_date")
    public long eDate;
    public int goodsId;
}
