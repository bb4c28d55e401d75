/*
 * Holds one href string, matched by its field name.
 */
package com.qualenix.app.bean;

public class NotifyExtraBean extends BaseBean {

    public String href;
}
