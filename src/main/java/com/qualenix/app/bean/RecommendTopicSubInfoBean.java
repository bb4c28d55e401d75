/*
 * Unannotated topic block of a recommended item, so each JSON key must equal its field name,
 * including topicSubPirceList.
 */
package com.qualenix.app.bean;

import java.util.List;

public class RecommendTopicSubInfoBean extends BaseBean {

    public int topicId;
    public String topicSubEnum;
    public long bDate;
    public long eDate;
    public boolean show;
    public List<TopicSubPriceBean> topicSubPirceList;

    public List<TopicSubRebateBean> topicSubRebateList;

}
