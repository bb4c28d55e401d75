/*
 * Per-SKU price entry: the SKU key, its price string and its own interest-free instalment plans.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailPriceBean extends BaseBean {
    public String key;// sku
    public String price; // 出货价
    @SerializedName("hb_extra")
    public List<HuabeiStagingBean> hbExtra;// 免息方案
}
