/*
 * Request parameters carrying num and cartId, both serialized under their field names since no
 * annotation renames them.
 */
package com.qualenix.app.bean;

public class ShopCarGoodsAmountBean extends BaseBean {
    public int num;
    public int cartId;

    public ShopCarGoodsAmountBean(int num, int cartId) {
        this.num = num;
        this.cartId = cartId;
    }
}
