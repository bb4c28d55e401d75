/*
 * Upload response holding a state string and a url.
 */
package com.qualenix.app.bean;

public class UploadResultBean extends BaseBean {
    public String state;
    public String url;
}
