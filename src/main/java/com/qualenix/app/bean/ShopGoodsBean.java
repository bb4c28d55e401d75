/*
 * Goods item on a shop page, with price and markey_price as strings, sale_rate as an int and
 * price_rate as a float.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class ShopGoodsBean extends BaseBean {
    public int id;
    public String pic;
    public String price;
    public String title;
    public int stock;
    @SerializedName("markey_price")
    public String markeyPrice;
    @SerializedName("sale_rate")
    public int saleRate;
    @SerializedName("price_rate")
    public float priceRate;
}
