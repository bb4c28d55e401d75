/*
 * One goods item in search results; here price and markey_price are ints and rebate is a float,
 * while several other goods classes keep prices as strings.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class SearchGoodsBean extends BaseBean {
    public String pic;
    public String title;
    public int price;
    @SerializedName("markey_price")
    public int markeyPrice;
    @SerializedName("goods_id")
    public int goodsId;
    public float rebate;
    public BenefitBean benefit;
    /**
     * objType and the attach fields come from obj_type, attach_pic and attach_url.
     */
    @SerializedName("obj_type")
    public int objType;
    public int sales;
    @SerializedName("attach_pic")
    public String attachPic;
    @SerializedName("attach_url")
    public String attachUrl;
}
