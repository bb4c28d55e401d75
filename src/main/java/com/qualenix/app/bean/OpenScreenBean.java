/*
 * Describes one launch-screen entry: an image, a display time held as a long, a skip flag and a
 * link.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

//启动屏幕

public class OpenScreenBean extends BaseBean {
    
    public int id;
    public String name;

    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("display_time")
    public long displayTime;

    @SerializedName("is_skip")
    public boolean isSkip;
    @SerializedName("link_url")
    public String linkUrl;
}
