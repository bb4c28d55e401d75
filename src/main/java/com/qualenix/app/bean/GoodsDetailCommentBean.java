/*
 * Cart count, favourite flag, spec id and a list of comments returned for a product page;
 * isCollect is 1 when the product is favourited.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品加入商品详情点击加入购物车
 */
public class GoodsDetailCommentBean extends BaseBean {

    @SerializedName("cart_num")
    public int cartNum;// 购物车数量

    @SerializedName("is_collect")
    public int isCollect;// 是否收藏（1为收藏）

    public int id;// 规格id

    public List<CommentBean> comment;// 评论
}
