/*
 * Holds a list of image strings read by Gson; a missing key leaves it null.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 严选售后保障实体类
 */

public class OptimizationQualityBean extends BaseBean {

    @SerializedName("images")
    public List<String> images;
}
