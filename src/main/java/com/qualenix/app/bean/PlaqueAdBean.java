/*
 * Ad entry with an id, a name and an int type, plus image_url and link_url mapped onto camelCase
 * fields.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class PlaqueAdBean extends BaseBean {
    public int id;
    public String name;
    public int type;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("link_url")
    public String linkUrl;
}
