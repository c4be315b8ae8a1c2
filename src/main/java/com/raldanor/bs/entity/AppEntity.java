/*
 * Mutable holder for an application's package, name, version text, version code and icon, with
 * plain getters and setters and no validation.
 */
package com.raldanor.bs.entity;

import android.graphics.drawable.Drawable;

public class AppEntity {
    private String appPkg;
    private String appName;
    private String appVer;
    private int appCode;
    private Drawable appIcon;

    /**
     * Leaves every field at its default: null strings and icon, code 0.
     */
    public AppEntity() {

    }
    /**
     * Leaves appIcon null, so an icon can only be given through setAppIcon.
     */
    public AppEntity(String appPkg, String appName, String appVer, int appCode) {
        this.appPkg = appPkg;
        this.appName = appName;
        this.appVer = appVer;
        this.appCode = appCode;
    }

    public int getAppCode() {
        return appCode;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }
}
