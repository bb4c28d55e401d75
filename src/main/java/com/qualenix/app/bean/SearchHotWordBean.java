/*
 * One hot search word with an icon and a url, mapped by field names.
 */
package com.qualenix.app.bean;

public class SearchHotWordBean {
    public String hotword;
    public String icon;
    public String url;
}
