/*
 * Holds one app version record: an id, an edition string, a url, an int type, a creation date kept
 * as text, and a list of detail entries. Each nested VersionDetailsBean carries its own int id, a
 * VersionId string and a content string. Values pass through the accessors unchanged.
 */
package com.qualarex.attendance.entity.response;

import java.io.Serializable;
import java.util.List;

public class VersionRes implements Serializable {

    private String Id;
    private String Edition;
    private String Url;
    /**
     * Reads 0 when never set; no range is enforced.
     */
    private int Type;
    private String CreatedDate;
    /**
     * Stays null until set, so callers must check it before iterating. An empty list and a missing
     * list are distinct states.
     */
    private List<VersionDetailsBean> VersionDetails;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getEdition() {
        return Edition;
    }

    public void setEdition(String Edition) {
        this.Edition = Edition;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public List<VersionDetailsBean> getVersionDetails() {
        return VersionDetails;
    }

    public void setVersionDetails(List<VersionDetailsBean> VersionDetails) {
        this.VersionDetails = VersionDetails;
    }

    /**
     * Declared static, so entries can be created without a VersionRes instance.
     */
    public static class VersionDetailsBean {

        private int Id;
        private String VersionId;
        private String Content;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getVersionId() {
            return VersionId;
        }

        public void setVersionId(String VersionId) {
            this.VersionId = VersionId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
