/*
 * Parameters for posting a comment: order, user and goods ids, three scores, a spec item,
 * nickname, avater, a pic string and info text.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class UploadCommentParamBean extends BaseBean {
    @SerializedName("order_id")
    public int orderId;
    @SerializedName("user_id")
    public int userId;
    @SerializedName("goods_id")
    public int goodsId;
    /**
     * score1 to score3 are serialized as score_1, score_2 and score_3.
     */
    @SerializedName("score_1")
    public int score1;
    @SerializedName("score_2")
    public int score2;
    @SerializedName("score_3")
    public int score3;
    @SerializedName("spec_item")
    public String specItem;
    /**
     * nickname, avater, pic and info have no annotation, so they are sent under exactly those
     * names.
     */
    public String nickname;
    public String avater;
    public String pic;
    public String info;

    /**
     * All eleven values are passed positionally, and six ints come first, so swapping two of them
     * still compiles without complaint.
     */
    public UploadCommentParamBean(int orderId, int userId, int goodsId, int score1, int score2, int score3, String specItem, String nickname, String avater, String pic, String info) {
        this.orderId = orderId;
        this.userId = userId;
        this.goodsId = goodsId;
        this.score1 = score1;
        this.score2 = score2;
        this.score3 = score3;
        this.specItem = specItem;
        this.nickname = nickname;
        this.avater = avater;
        this.pic = pic;
        this.info = info;
    }
}
