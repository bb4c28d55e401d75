/*
 * Holds a single token string read from the key token.
 */
package com.qualenix.app.bean;

public class TokenBean extends BaseBean {
    public String token;
}
