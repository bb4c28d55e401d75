/*
 * Holds two counts for a product's reviews: the total and the number of positive ones.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 查看评论数量
 */
public class CommentNumBean extends BaseBean {
    @SerializedName("goods_comment_num")
    public int goodsCommentNum; //评论总数

    @SerializedName("high_comment_num")
    public int highCommentNum; //好评数
}
