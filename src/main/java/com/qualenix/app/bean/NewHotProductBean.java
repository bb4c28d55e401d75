/*
 * Describes one goods item in HomeNewProductBean.NewGoods, with string prices and an int sales
 * count.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 新品推荐子商品信息
 */

public class NewHotProductBean extends BaseBean {
    public int id;
    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("markey_price")
    public String markeyPrice;
    public String title;
    public String pic;
    public int sales;
}
