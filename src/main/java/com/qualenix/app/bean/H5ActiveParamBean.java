/*
 * Gathers user, device, app and analytics identifiers into one object for an H5 activity page. All
 * twelve fields are private strings without getters, set only by the constructor. They are reached
 * only by field-level access, as Gson uses, and not by other classes.
 */
package com.qualenix.app.bean;

/**
 * 会场活动参数转换
 */
public class H5ActiveParamBean extends BaseBean {
    private String userId;//用户id

    private String deviceModel;//设备类型

    private String channel;//渠道

    private String appVersion;//app版本

    private String os;//操作系统

    private String token;//登录标识

    private String deviceToken;//推送id

    private String deviceId;//设备id

    private String osVersion; //系统版本号

    private String uuid;//神策id

    private String mac;//mac地址

    private String distinctId;//神策访问id

    /**
     * Twelve string parameters in field order. Because all share one type, a swapped pair such as
     * deviceToken and deviceId compiles and goes unnoticed.
     */
    public H5ActiveParamBean(String userId, String deviceModel, String channel, String appVersion, String os,
                             String token, String deviceToken, String deviceId, String osVersion, String uuid,
                             String mac, String distinctId) {
        this.userId = userId;
        this.deviceModel = deviceModel;
        this.channel = channel;
        this.appVersion = appVersion;
        this.os = os;
        this.token = token;
        this.deviceToken = deviceToken;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.uuid = uuid;
        this.mac = mac;
        this.distinctId = distinctId;
    }
}
