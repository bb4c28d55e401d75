/*
 * Contact block whose name, tel and address are filled from JSON keys of the same names.
 */
package com.qualenix.app.bean;

public class OrderDetailUserBean extends BaseBean {
    public String name;
    public String tel;
    public String address;
}
