/*
 * Describes one browsed item whose id, price and count are all strings.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class OftenBrowseBean extends BaseBean {
    public String id;
    public String pic;
    public String price;
    public String num;
    @SerializedName("goods_id")
    public String goodsId;
    /**
     * With no annotation, Gson reads this from the key isMaterial.
     */
    public boolean isMaterial;//是否是素材运营商品
}
