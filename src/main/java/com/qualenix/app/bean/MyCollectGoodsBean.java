/*
 * Describes one collected goods item with string prices and an int is_sale flag, read by Gson.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class MyCollectGoodsBean extends BaseBean {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("markey_price")
    public String markeyPrice;
    @SerializedName("price")
    public String price;
    /**
     * An int flag; this class defines no named values for it.
     */
    @SerializedName("is_sale")
    public int isSale;
    @SerializedName("pic")
    public String pic;
}
