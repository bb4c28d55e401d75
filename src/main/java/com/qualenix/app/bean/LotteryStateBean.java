/*
 * Describes one task row: id, name, link and a viewed flag that Gson reads from is_viewed.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 预约抽奖任务列表状态实体类
 */

public class LotteryStateBean extends BaseBean {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("link")
    public String link;
    @SerializedName("is_viewed")
    public boolean isViewed;
}
