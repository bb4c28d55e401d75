/*
 * Describes one limited-time goods item, read by Gson or built directly through the eight-argument
 * constructor. LimitSecondKillBean and MainActiveListBean both page these items through
 * ListPageBean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class LimitSecondChildBean extends BaseBean {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    /**
     * markey_price is an int while promotion_price is a string, so the two prices need different
     * handling before they can be compared.
     */
    @SerializedName("markey_price")
    public int markeyPrice;
    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("stock")
    public int stock;
    @SerializedName("pic")
    public String pic;
    @SerializedName("is_remind")
    public boolean isRemind;
    @SerializedName("sales")
    public int sales;
    @SerializedName("sale_rate")
    public int saleRate;
    @SerializedName("rebate")
    public String rebate;
    @SerializedName("is_show_alarm")
    public boolean isShowAlarm;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("limit_goods_id")
    public int limitGoodsId;

    /**
     * Sets only the display fields, so isRemind, rebate, isShowAlarm, subtitle and limitGoodsId
     * stay false, null or 0.
     */
    public LimitSecondChildBean(int id, String title, int markeyPrice, String promotionPrice, int stock, String pic, int sales, int saleRate) {
        this.id = id;
        this.title = title;
        this.markeyPrice = markeyPrice;
        this.promotionPrice = promotionPrice;
        this.stock = stock;
        this.pic = pic;
        this.sales = sales;
        this.saleRate = saleRate;
    }

    /**
     * Gson uses a no-argument constructor when one is present, so removing this changes how
     * instances are created during parsing.
     */
    public LimitSecondChildBean() {
    }
}
