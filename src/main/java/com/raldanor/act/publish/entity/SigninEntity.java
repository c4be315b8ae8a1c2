/*
 * Extends the device record with a country string and an integer reinstall value. Its copy
 * overload also transfers these two fields.
 */
package com.raldanor.act.publish.entity;

import com.google.gson.annotations.SerializedName;

public class SigninEntity extends DidEntity {

    /**
     * The Java field is named ipcountry, but its JSON key is country.
     */
    @SerializedName("country")
    public String ipcountry;
    @SerializedName("reinstall")
    public int reinstall;

    public SigninEntity(String did, long createTime, String abslot, long installTime) {
        super(did, createTime, abslot, installTime);
    }

    /**
     * This is an overload, not an override: a call through a DidEntity-typed argument picks the
     * base copy and leaves ipcountry and reinstall unchanged.
     */
    public void copy(SigninEntity entity) {
        super.copy(entity);
        ipcountry = entity.ipcountry;
        reinstall = entity.reinstall;
    }

    public String getIpcountry() {
        return ipcountry;
    }

    public int getReinstall() {
        return reinstall;
    }

    public void setIpcountry(String ipcountry) {
        this.ipcountry = ipcountry;
    }

    public void setReinstall(int reinstall) {
        this.reinstall = reinstall;
    }
}
