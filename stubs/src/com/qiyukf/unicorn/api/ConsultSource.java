// Stand-in for the Qiyu customer-service SDK's ConsultSource (not served by any registry).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long faqGroupId;
    public boolean robotFirst;
    public String robotWelcomeMsgId;
    public long groupId;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
