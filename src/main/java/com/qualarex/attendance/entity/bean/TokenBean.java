/*
 * Read-only holder for the login token. Field names must match the response keys exactly,
 * underscores included, for Gson to fill them.
 */
package com.qualarex.attendance.entity.bean;

/**
 * 登录令牌，请求头 Authorization 为 token_type + " " + access_token
 */
public class TokenBean {

    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
