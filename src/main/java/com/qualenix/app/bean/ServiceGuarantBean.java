/*
 * Title and content pair, both plain strings read under their own names.
 */
package com.qualenix.app.bean;

public class ServiceGuarantBean extends BaseBean {
    public String title;
    public String content;
}
