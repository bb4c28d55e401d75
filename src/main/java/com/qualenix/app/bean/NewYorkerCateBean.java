/*
 * Holds a category id and name, both matched by field name.
 */
package com.qualenix.app.bean;

/**
 * 纽约客分类实体类
 */

public class NewYorkerCateBean extends BaseBean {

    public int id;
    public String name;
}
