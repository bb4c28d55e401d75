/*
 * Holds an id, a picture and a link URL, each matched to its JSON key by field name.
 */
package com.qualenix.app.bean;

/**
 * 主会场瓷器推荐
 */

public class MainCeramicsBean extends BaseBean {

    public int id;
    public String pic;
    public String url;
}
