/*
 * Request parameters carrying only an id, set through the constructor.
 */
package com.qualenix.app.bean;

public class UpdateLotteryParamBean extends BaseBean {
    public int id;

    public UpdateLotteryParamBean(int id) {
        this.id = id;
    }
}
