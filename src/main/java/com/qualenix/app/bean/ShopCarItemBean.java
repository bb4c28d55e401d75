/*
 * One cart line mapped from snake_case keys, covering goods data, sell metadata, sku and cart ids,
 * and unannotated fields for list state.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class ShopCarItemBean extends BaseBean {
    public int id;
    public String title;
    @SerializedName("key_name")
    public String keyName;
    public String pic;
    public String price;
    public int stock;
    /**
     * isSale is an int read from is_sale, not a boolean.
     */
    @SerializedName("is_sale")
    public int isSale;
    @SerializedName("spec_key")
    public String specKey;
    public int amount;

    @SerializedName("sell_type")
    public String sellType;
    @SerializedName("sell_label")
    public String sellLabel;
    @SerializedName("sell_from")
    public String sellFrom;
    @SerializedName("sell_params")
    public String sellParams;


    @SerializedName("sku_id")
    public String skuId;
    @SerializedName("cart_id")
    public int cartId;

    /**
     * ischeck and position have no annotation, so Gson fills them only from keys with those exact
     * names; otherwise they stay false and 0.
     */
    public boolean ischeck = false;
    public int position;
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("real_class")
    public String realClass;
    @SerializedName("m_class")
    public String mClass;
}
