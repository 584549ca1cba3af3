/*
 * Holds app version details: the version number, a mandatory-update flag, an update address and
 * description text, all as plain strings. Getters and setters pass values through unchanged,
 * without validation.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.bean;

public class VersionBean {
    public String versionNum;
    public String mandatoryUpdate;
    public String updateUrl;
    public String info;

    public String getInfo() { return info; }

    public void setInfo(String info) { this.info = info; }

    public void setMandatoryUpdate(String mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionNum(String versionNum) { this.versionNum = versionNum; }

    public String getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getUpdateUrl() { return updateUrl; }

    public String getVersionNum() { return versionNum; }

}
