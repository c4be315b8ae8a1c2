/*
 * Holds one install-referrer result as a plain mutable value: an int status code, the referrer
 * string and two long timestamps for click and install, all set together by the constructor and
 * each replaceable through its own setter.
 */
package com.raldanor.el.entity;

public class GpReferrerEntity {
    private int code = -1;
    private String referrer;
    private long clickTime;
    private long installTime;

    /**
     * Takes every field at once and checks none of them, so a null referrer is stored as given.
     */
    public GpReferrerEntity(int code, String referrer, long clickTime, long installTime) {
        this.code = code;
        this.referrer = referrer;
        this.clickTime = clickTime;
        this.installTime = installTime;
    }

    public long getClickTime() {
        return this.clickTime;
    }

    public int getCode() {
        return this.code;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
