/*
 * Topic definition mixing annotated camelCase fields with fields such as is_new and cat_id that
 * use the snake_case JSON names directly.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialTopicBean extends BaseBean {

    public int id;
    public int sequence;
    public int is_new;
    public String title;
    public String subtitle;
    public String pic;
    public String slide;
    public int is_index;
    @SerializedName("active_type")
    public int activeType;
    public String discounts_full_price;
    public String discounts_use_price;
    public int is_show;
    public int cat_id;
    public int is_lucky_bag;
    public int is_red_all_envelope;
    public int is_red_envelope;
    /**
     * e_date is read as a string and e_date_time as a long, in two separate fields.
     */
    @SerializedName("e_date")
    public String eDate;
    @SerializedName("e_date_time")
    public long eDateTime;
    /**
     * These four app_discounts fields are lists of strings, while TopicInfoBean maps the same keys
     * to single strings, so the two classes expect different JSON shapes for them.
     */
    @SerializedName("app_discounts_full_price")
    public List<String> appDiscountsFullPrice;
    @SerializedName("app_discounts_full_num")
    public List<String> appDiscountsFullNum;
    @SerializedName("app_discounts_full_rebate")
    public List<String> appDiscountsFullRebate;
    @SerializedName("app_discounts_use_price")
    public List<String> appDiscountsUsePrice;
}
