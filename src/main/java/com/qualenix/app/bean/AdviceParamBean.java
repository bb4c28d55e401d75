package com.qualenix.app.bean;

/**
 * 提交业务建议反馈
 */

public class AdviceParamBean extends BaseBean {
    /**
     * With no annotations, the field names are the request keys. Renaming a field changes the key
     * sent.
     */
    public String user_id; //用户id

    public String phone;//手机号

    public String type;// 反馈类型 type=1商品 type=2物流 type=3商户 type=4其他

    public String suggest;// 建议内容

    public String pic;// 图片

    public AdviceParamBean(String user_id, String phone, String type, String suggest, String pic) {
        this.user_id = user_id;
        this.phone = phone;
        this.type = type;
        this.suggest = suggest;
        this.pic = pic;
    }
}
