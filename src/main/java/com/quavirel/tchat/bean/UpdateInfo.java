/*
 * Carries an app update notice: where to download the package, its description text, its version
 * string and whether the update is mandatory.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appUrl;
    private String description;
    private String version;
    private boolean isMust;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getContent and getMessage both return description, so all three getters always see the same
     * text.
     */
    public String getContent() {
        return description;
    }

    public String getMessage() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the version string unchanged, not a parsed number; it is the same value getVersion
     * gives.
     */
    public String getVersionCode() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isForce() {
        return isMust;
    }

    public void setIsMust(boolean isMust) {
        this.isMust = isMust;
    }
}
