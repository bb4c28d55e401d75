/*
 * Holds a venue-page payload read by Gson: start and end timestamps, a state value, and several
 * floating, grid and list slots. Each slot is an ActiveInnerDate carrying an image, a link and a
 * size.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 11.11主会场bean
 */
public class Active11DataBean extends BaseBean {
    @SerializedName("e_date")
    public long endDate;// 活动结束时间

    @SerializedName("b_date")
    public long startDate;// 活动开始时间

    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named state; otherwise it stays
     * 0.
     */
    public int state;// 拆分后的状态

    public List<ActiveInnerDate> topic;// 会场悬浮窗

    @SerializedName("go_home")
    public ActiveInnerDate goHome;// 去我家会场悬浮窗

    @SerializedName("go_venue")
    public List<ActiveInnerDate> goVenue;// 逛会场9宫格

    @SerializedName("activity_home")
    public ActiveInnerDate activityHome;// 活动专场

    public List<ActiveInnerDate> step;// 此时此刻

    public List<ActiveInnerDate> game;// 玩游戏

    public SignBean sign;// 爸爸去哪了

    public static class SignBean {
        @SerializedName("pic")
        public String pic;

        @SerializedName("link")
        public String link;// 跳转链接
    }


    /**
     * Shared by every slot field, so one image-link-size shape serves single slots and lists
     * alike.
     */
    public static class ActiveInnerDate {
        public String pic;
        public String link;
        public int width;// 宽
        public int height;
    }


}
