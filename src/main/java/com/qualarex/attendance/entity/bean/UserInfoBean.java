/*
 * Carries a user's profile: id, email, birth and entry dates kept as unparsed strings, age,
 * organization id and type, and a login provider of open type. It implements Serializable, so Java
 * serialization can write it as long as LoginProvider holds a serializable value.
 */
package com.qualarex.attendance.entity.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Getters and setters read and write these fields with no checks. Unset ints read 0 and unset
     * references read null.
     */
    private String Id;
    private String Email;
    private String DateOfBirth;
    private String DateOfEntry;
    private int Age;
    private int OrganizationId;
    private int OrganizationType;
    /**
     * Typed Object, so callers have to cast or inspect whatever was stored.
     */
    private Object LoginProvider;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public String getDateOfEntry() {
        return DateOfEntry;
    }

    public void setDateOfEntry(String DateOfEntry) {
        this.DateOfEntry = DateOfEntry;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public int getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(int OrganizationId) {
        this.OrganizationId = OrganizationId;
    }

    public int getOrganizationType() {
        return OrganizationType;
    }

    public void setOrganizationType(int OrganizationType) {
        this.OrganizationType = OrganizationType;
    }

    public Object getLoginProvider() {
        return LoginProvider;
    }

    public void setLoginProvider(Object LoginProvider) {
        this.LoginProvider = LoginProvider;
    }

}
