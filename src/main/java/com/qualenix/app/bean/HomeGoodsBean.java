/*
 * Describes one home-feed goods item read by Gson. Prices, sale rate and every URL are strings,
 * width and height are ints, and topic_pic arrives as a list of picture strings.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeGoodsBean extends BaseBean {

    @SerializedName("title")
    public String title;
    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("markey_price")
    public String markeyPrice;
    @SerializedName("sale_rate")
    public String saleRate;
    @SerializedName("pic")
    public String pic;
    @SerializedName("limit_kill_label")
    public String limitKillLabel;
    @SerializedName("limit_kill_bg")
    public String limitKillBg;
    @SerializedName("jump_url")
    public String jumpUrl;
    /**
     * Width and height are 0 when their keys are absent, so any aspect ratio that divides by
     * height needs a zero check.
     */
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("new_goods_label")
    public String newGoodsLabel;
    @SerializedName("new_goods_bg")
    public String newGoodsBg;
    @SerializedName("topic_id")
    public String topicId;
    @SerializedName("topic_jump_url")
    public String topicJumpUrl;
    @SerializedName("e_date")
    public String eDate;
    @SerializedName("discount_message")
    public String discountMessage;
    @SerializedName("activity_jump_url")
    public String activityJumpUrl;
    /**
     * The Java name is plural but the key is topic_pic; a missing key leaves the list null, not
     * empty.
     */
    @SerializedName("topic_pic")
    public List<String> topicPics;
    @SerializedName("card_id")
    public String cardId;
    /**
     * With no annotation, id and type are matched to JSON keys by their field names.
     */
    public String id;
    @SerializedName("material_id")
    public String materialId;
    @SerializedName("material_attr")
    public String materialAttr;
    public String type;
    @SerializedName("material_type")
    public String materialType;
    @SerializedName("material_link")
    public String materialLink;
    @SerializedName("material_name")
    public String materialName;
}
