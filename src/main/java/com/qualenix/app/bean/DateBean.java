/*
 * Wraps a list of date strings read from the date key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 合成报告
 */
public class DateBean extends BaseBean {
    @SerializedName("date")
    public List<String> date;
}
