/*
 * Lists the accounts bound to one phone number, reusing AccountBean for each entry.
 */
package com.qualenix.app.bean;

import java.util.List;

/**
 * 智能登录获取手机号下所有登录方式
 */

public class GetUserListBean extends BaseBean {
    public String mobile;//手机号

    public List<AccountBean> user_list;// 账号信息
}
