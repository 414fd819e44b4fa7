/*
 * Read-only, serializable member profile. The five Object fields take whatever JSON type arrives:
 * Gson maps a string to String, a number to Double and an object to a map. So toString on them can
 * return more than plain text.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;

/**
 * 成员详细信息
 * Unit、PhoneExtension、Office、Plate、ImageUrl 可能为空，调用方判空后 toString()
 */
public class MemberInfoResponse implements Serializable {

    private String Name;
    private String UserName;
    private String MobileNumber;
    private String Email;
    private Object Unit;
    private Object PhoneExtension;
    private Object Office;
    private Object Plate;
    private Object ImageUrl;
    /**
     * Null when the response omits the department, so check it before calling getName.
     */
    private OrganizationBean Organization;

    public String getName() {
        return Name;
    }

    public String getUserName() {
        return UserName;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public Object getUnit() {
        return Unit;
    }

    public Object getPhoneExtension() {
        return PhoneExtension;
    }

    public Object getOffice() {
        return Office;
    }

    public Object getPlate() {
        return Plate;
    }

    public Object getImageUrl() {
        return ImageUrl;
    }

    public OrganizationBean getOrganization() {
        return Organization;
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
