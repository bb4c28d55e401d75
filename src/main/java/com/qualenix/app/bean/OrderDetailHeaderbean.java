/*
 * Header of an order detail response; Gson maps the snake_case keys onto camelCase fields, while
 * img and title keep their own names.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailHeaderbean extends BaseBean {
    public int img;
    public String title;
    @SerializedName("time_begin_str")
    public String timeBeginStr;
    @SerializedName("time_end_str")
    public String timeEndStr;
    @SerializedName("end_time")
    public long endTime;
}
