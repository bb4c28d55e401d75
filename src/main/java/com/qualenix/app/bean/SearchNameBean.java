/*
 * Holds a single string read from a JSON key named none.
 */
package com.qualenix.app.bean;

public class SearchNameBean extends BaseBean {
    public String none;
}
