package com.qualenix.app.bean;

/**
 * 业务建议反馈类型列表请求结果
 */

public class AdviceTypeBean extends BaseBean {
    /**
     * Client-side selection flag with no key of its own. It starts false.
     */
    public boolean isCheck;

    public String type;// 反馈类型 type=1商品 type=2物流 type=3商户 type=4其他

    public String content;// 反馈内容
}
