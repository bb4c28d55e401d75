// Stand-in for the Qiyu customer-service SDK's UICustomization (not served by any registry).
package com.qiyukf.unicorn.api;

public class UICustomization {
    public boolean titleCenter;
}
