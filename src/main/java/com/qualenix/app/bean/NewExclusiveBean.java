/*
 * Describes one new-product goods item, paged by NewExclusiveDetailBean or built directly through
 * its constructor.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 新品专享子商品
 */
public class NewExclusiveBean extends BaseBean {

    public int id;
    public String title;
    public String pic;
    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("markey_price")
    public String markeyPrice;
    /**
     * sub_price is an int while the other price fields are strings.
     */
    @SerializedName("sub_price")
    public int subPrice;
    @SerializedName("down_price")
    public String downPrice;

    /**
     * Leaves downPrice null because it is not among the parameters.
     */
    public NewExclusiveBean(int id, String title, String pic, String promotionPrice, String markeyPrice, int subPrice) {
        this.id = id;
        this.title = title;
        this.pic = pic;
        this.promotionPrice = promotionPrice;
        this.markeyPrice = markeyPrice;
        this.subPrice = subPrice;
    }

    /**
     * Gson uses this no-argument constructor when it is present.
     */
    public NewExclusiveBean() {
    }
}
