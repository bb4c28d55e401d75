/*
 * A purchased item awaiting review, with order number, prices and spec as strings and an optional
 * shop block.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 评论的商品bean
 */

public class CommentGoodsBean extends BaseBean {
    public int id;//归属于的商品类型id

    public int amount;//商品购买数量

    @SerializedName("goods_id")
    public int goodsId;//商品id

    @SerializedName("goods_img")
    public String goodsImg;//商品主图

    @SerializedName("order_sn")
    public String orderSn;// 订单号

    public String price;//商品单价

    @SerializedName("goods_name")
    public String goodsName; //商品名称

    @SerializedName("spec_item")
    public String specItem;// 规格

    @SerializedName("total_price")
    public String totalPrice;//商品总价

    /**
     * The Java field is shop_info but the JSON key is shopInfo; the annotation decides the key, so
     * renaming the field is harmless while renaming the key is not.
     */
    @SerializedName("shopInfo")
    public OrderDetailShopBean shop_info;//该商品所属的商贸信息 如果此字段不为零，在展示评论时需要将此信息一并展示

    /**
     * A string flag, so compare it with "0" rather than the number 0.
     */
    public String t;// 是否首次评价，0首次，1不是首次


}
