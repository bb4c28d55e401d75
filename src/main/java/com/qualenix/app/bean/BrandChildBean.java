package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品
 */

public class BrandChildBean extends BaseBean {
    public int id;// 商品id

    public String title;// 商品标题

    public String pic;// 商品主图

    /**
     * Gson reads this only from the key spelled "markey_price". Prices are strings and need
     * parsing.
     */
    @SerializedName("markey_price")
    public String markeyPrice;// 市场价

    public String price;// 价格

    public int stock;// 库存

    public int sales;// 销售量

    public BenefitBean benefit;// 促销内容
}
