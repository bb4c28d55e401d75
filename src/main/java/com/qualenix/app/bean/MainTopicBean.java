/*
 * Describes one topic read by Gson, with its MainGoodsBean goods, activity type and discount
 * lists.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainTopicBean extends BaseBean {
    public int id;
    public String title;
    @SerializedName("starting_price")
    public float startingPrice;
    public String pic;
    @SerializedName("e_date")
    public String eDate;

    public List<MainGoodsBean> goods;
    /**
     * An int flag rather than a boolean, so the JSON must supply a number here.
     */
    @SerializedName("is_lucky_bag")
    public int isLuckyBag;
    @SerializedName("active_type")
    public int activeType;//活动类型 １满减　２满赠　３ＶＩＰ价 ４分销

    /**
     * All four discount lists hold strings, so amounts and percentages must be parsed before any
     * arithmetic.
     */
    @SerializedName("app_discounts_full_price")
    public List<String> appDiscountsFullPrice;//满减满赠的金额
    @SerializedName("app_discounts_full_num")
    public List<String> appDiscountsFullNum;//满赠的数量
    @SerializedName("app_discounts_full_rebate")
    public List<String> appDiscountsFullRebate;//满减满赠的百分比
    @SerializedName("app_discounts_use_price")
    public List<String> appDiscountsUsePrice;//满减满赠填写的优惠的货币金额

    public int sequence;
    @SerializedName("is_goods")
    public int isGoods;//0有商品返回 1无商品返回

}
