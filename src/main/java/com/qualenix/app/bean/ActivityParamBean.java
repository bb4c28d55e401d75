/*
 * Plain Gson data holder for an activity entry: id, title, image, display mode and button colour,
 * with the last two mapped from snake_case keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录成功前往活动界面或者h5活动页面
 */

public class ActivityParamBean extends BaseBean {
    public int id;
    public String title;
    public String pic;
    @SerializedName("show_model")
    public String showModel;// 展示方式：1拉起活动页面2，拉起h5，传递token,参数后面
    @SerializedName("background_color")
    public String backgroundColor;// 底部按钮背景色
}
