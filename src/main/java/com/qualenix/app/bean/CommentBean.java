/*
 * One product review as sent by the server. Fields without SerializedName, such as avater and
 * nickname, bind only to JSON keys spelled exactly the same.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 评论model类
 */
public class CommentBean extends BaseBean {
    public int id; //评论ID

    public String avater; //用户头像

    public String info; //评论内容

    public String pic; //评论晒图

    public String nickname; //用户昵称

    public int star;//评论星星

    @SerializedName("spec_item")
    public String specItem; //评论商品规格

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("goods_id")
    public int goodsId;

    /**
     * A boolean read from is_star, separate from the numeric star rating above.
     */
    @SerializedName("is_star")
    public boolean isStar;


}
