/*
 * Topic info used by cart groups, with dates and discount settings read from snake_case keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class TopicInfoBean extends BaseBean {
    public int id;
    public String title;
    /**
     * b_date and e_date arrive as strings, not as numeric timestamps.
     */
    @SerializedName("b_date")
    public String bDate;
    @SerializedName("e_date")
    public String eDate;
    @SerializedName("is_show")
    public int isShow;
    @SerializedName("active_type")
    public int activeType;
    /**
     * Each app_discounts value is a single string here, unlike the list form used in
     * SpecialTopicBean.
     */
    @SerializedName("app_discounts_full_price")
    public String appDiscountsFullPrice;
    @SerializedName("app_discounts_full_num")
    public String appDiscountsFullNum;
    @SerializedName("app_discounts_full_rebate")
    public String appDiscountsFullRebate;
    @SerializedName("app_discounts_use_price")
    public String appDiscountsUsePrice;
}
