package com.qualenix.app.bean;

/**
 * 检查版本更新返回实体
 */

public class AppUpdateBean extends BaseBean {
    /**
     * All flags default to false, so a missing key reads as no update and not forced.
     */
    public boolean update;// true 表示有更新
    public boolean wgurl;// true 表示有网关
    public boolean force;// 是否强制更新
    public String description;// 版本更新描述
}
