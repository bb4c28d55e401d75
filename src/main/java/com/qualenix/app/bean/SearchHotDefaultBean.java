/*
 * Hot search words plus a default_hotword string; this class does not extend BaseBean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHotDefaultBean {
    public List<SearchHotWordBean> hotwords;
    @SerializedName("default_hotword")
    public String defaultHotword;
}
