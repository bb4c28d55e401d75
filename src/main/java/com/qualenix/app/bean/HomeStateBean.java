/*
 * Carries one int state, given through the only declared constructor.
 */
package com.qualenix.app.bean;

/**
 * 首页锁定状态实体类
 */

public class HomeStateBean extends BaseBean {
    public int state;

    public HomeStateBean(int state) {
        this.state = state;
    }
}
