package com.qualenix.app.bean;

/**
 * 渠道推送参数
 */

public class ChannelPushDataBean {
    /**
     * With no annotations, the field names, including snake_case client_push_id, are the keys.
     */
    public String channel;// 推送厂商
    public String client_push_id;// 推送ID
}
