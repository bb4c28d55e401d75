/*
 * Describes one payment method, with JSON keys matched by its snake-case field names and its
 * instalment options under extra.
 */
package com.qualenix.app.bean;

import java.util.List;

/**
 * 新版本支付方式（实体类）
 */

public class NewPayTypeBean extends BaseBean {
    public int payment_type;
    public String payment_code;
    public String payment_name;
    public String name;
    /**
     * is_default is an int, while checked is a boolean.
     */
    public int is_default;
    public String payment_icon;
    public boolean checked;
    public String button_text;
    public List<HuabeiStagingBean> extra;
}
