/*
 * Holds the details of an available app update as String fields with getters and setters and no
 * checks. Every value is copied in exactly as set, so any parsing or comparison, for example of
 * the version or the mandatory flag, happens in the code that reads it.
 */
package com.fenlarix.ldys.model;

public class AutoUpdataModel {
    private String downloadURL;
    /**
     * Kept as text rather than a boolean, so callers decide which strings count as mandatory.
     */
    private String isMandatory;
    /**
     * Holds whatever MD5 text the source supplies; nothing here computes or checks it.
     */
    private String md5Key;
    private String newVersion;
    private String spreadNo;
    private String updateInfo;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getMd5Key() {
        return md5Key;
    }

    public void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getSpreadNo() {
        return spreadNo;
    }

    public void setSpreadNo(String spreadNo) {
        this.spreadNo = spreadNo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
