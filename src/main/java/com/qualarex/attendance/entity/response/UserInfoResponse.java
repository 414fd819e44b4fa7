package com.qualarex.attendance.entity.response;

/**
 * 当前登录用户，Id 即成员 Id（保存为 memberId）
 */
public class UserInfoResponse {

    private String Id;

    public String getId() {
        return Id;
    }
}
