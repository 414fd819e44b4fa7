/*
 * Serializable approver with id, name, avatar URL and department, plus a mutable image flag.
 * Equality and hashing use Id alone. Two objects with the same Id therefore count as one member in
 * sets and maps, whatever their name, URL or flag.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;

/**
 * 审批人（成员列表）
 * 按 Id 判断相等，作为 HashSet 的元素时同一成员只算一次
 */
public class ManagerRes implements Serializable {

    private String Id;
    private String Name;
    private String ImageUrl;
    private OrganizationBean Organization;
    // 是否有头像，由适配器根据 ImageUrl 设置
    private boolean HasImage;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public OrganizationBean getOrganization() {
        return Organization;
    }

    public boolean isHasImage() {
        return HasImage;
    }

    public void setHasImage(boolean HasImage) {
        this.HasImage = HasImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ManagerRes)) {
            return false;
        }
        ManagerRes that = (ManagerRes) o;
        // Two null Ids compare equal, so every member lacking an Id collapses into a single set
        // entry.
        return Id != null ? Id.equals(that.Id) : that.Id == null;
    }

    @Override
    public int hashCode() {
        // A null Id hashes to 0, matching equals, which treats all null-Id members as equal.
        return Id != null ? Id.hashCode() : 0;
    }

    /**
     * 所属部门
     */
    public static class OrganizationBean implements Serializable {

        private String Name;

        public String getName() {
            return Name;
        }
    }
}
