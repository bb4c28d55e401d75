/*
 * Shop profile with names, pictures, a goods count held as a string, and three float rating
 * scores.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class ShopInfoBean extends BaseBean {
    public int id;
    public String pic;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("goods_num")
    public String goodsNum;
    /**
     * logopic comes from logo_pic and is separate from pic.
     */
    @SerializedName("logo_pic")
    public String logopic;
    public float description;//描述相符
    public float service;//服务态度
    public float express;//物流服务
}
