/*
 * Empty class with no fields, and unlike most classes here it does not extend BaseBean.
 */
package com.qualenix.app.bean;

public class RecordPushMapDataBean {
}
