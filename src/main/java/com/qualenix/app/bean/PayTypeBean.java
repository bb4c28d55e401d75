/*
 * One selectable payment method; checked is not in the JSON mapping by default and starts false.
 */
package com.qualenix.app.bean;

public class PayTypeBean extends BaseBean {
    public int id;
    public String payment_code;
    public String payment_name;
    public String payment_icon;
    public boolean checked = false;
}
