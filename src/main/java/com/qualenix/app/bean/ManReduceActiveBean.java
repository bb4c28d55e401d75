/*
 * Holds a single set of full-reduction or full-gift values, each a string, together with the
 * activity's id and type.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 满减满赠部分的实体类
 */
public class ManReduceActiveBean extends BaseBean {

    /**
     * Read from active_type by field name, while MainTopicBean maps the same key through an
     * annotation. The four discount fields here are single strings where MainTopicBean has lists.
     */
    public int active_type;
    @SerializedName("app_discounts_full_num")
    public String appDiscountsFullNum;
    @SerializedName("app_discounts_full_price")
    public String appDiscountsFullPrice;
    @SerializedName("app_discounts_full_rebate")
    public String appDiscountsFullRebate;
    @SerializedName("app_discounts_use_price")
    public String appDiscountsUsePrice;
    public int id;
}
