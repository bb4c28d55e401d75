/*
 * Holds a logistics company's name and code, both matched by field name.
 */
package com.qualenix.app.bean;

/**
 * 物流公司（实体类）
 */

public class LogisticsCompanyBean extends BaseBean {
    public String name;
    public String code;
}
