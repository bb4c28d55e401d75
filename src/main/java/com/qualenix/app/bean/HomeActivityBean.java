/*
 * Holds a home-screen activity payload that Gson reads from JSON, with each @SerializedName giving
 * the key for its field. The top level carries a flag and one ActivityBean. That bean nests
 * background colours and a list of modules, each module nests a list of settings, and each setting
 * holds an image and a list of elements that reuse ImageBean. A missing key leaves its field null,
 * false or zero.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeActivityBean {

    @SerializedName("activity")
    public ActivityBean activity;
    @SerializedName("has_activity")
    public boolean hasActivity;

    public static class ActivityBean {
        @SerializedName("begin_datetime")
        public String beginDatetime;
        @SerializedName("end_datetime")
        public String endDatetime;
        @SerializedName("activity_name")
        public String activityName;
        @SerializedName("background_method")
        public int backgroundMethod;
        @SerializedName("background_settings")
        public BackgroundSettingsBean backgroundSettings;
        @SerializedName("modules")
        public List<ModulesBean> modules;
    }

    public static class BackgroundSettingsBean {
        @SerializedName("color1")
        public String color1;
        @SerializedName("color2")
        public String color2;
    }

    public static class ModulesBean {
        @SerializedName("module_type")
        public String moduleType;
        @SerializedName("settings")
        public List<SettingsBean> settings;
        @SerializedName("link")
        public String link;
        @SerializedName("module_key")
        public String moduleKey;
    }

    public static class SettingsBean {
        @SerializedName("layout_type")
        public String layoutType;
        @SerializedName("image")
        public ImageBean image;
        @SerializedName("redirect_uri")
        public String redirectUri;
        @SerializedName("elements")
        public List<ElementsBean> elements;
    }

    public static class ImageBean {
        @SerializedName("url")
        public String url;
        /**
         * Height and width are strings here, unlike the int sizes in HomeGoodsBean, so callers
         * must parse them before using them as numbers.
         */
        @SerializedName("height")
        public String height;
        @SerializedName("width")
        public String width;
    }

    public static class ElementsBean {
        @SerializedName("image")
        public ImageBean image;
        @SerializedName("redirect_uri")
        public String redirectUri;
    }
}
