/*
 * Shop page response: the shop info plus one paged list of its goods through ListPageBean.
 */
package com.qualenix.app.bean;

public class ShopDetailInfoBean extends BaseBean {
    public ShopInfoBean shop;
    public ListPageBean<ShopGoodsBean> goods;
}
