/*
 * Gson data holder for a device identifier record: the did string, a generation time, an install
 * time and an abslot string. The SerializedName annotations fix the JSON keys. The copy method
 * overwrites this object field by field from another record.
 */
package com.raldanor.act.publish.entity;

import com.google.gson.annotations.SerializedName;

public class DidEntity {

    @SerializedName("did")
    public String did;
    @SerializedName("gen_time")
    public long genTime;
    @SerializedName("abslot")
    public String abslot = "";
    @SerializedName("install_time")
    public long installTime;

    public DidEntity() {
    }

    /**
     * The createTime argument is stored as genTime, which is serialized under the key gen_time.
     */
    public DidEntity(String did, long createTime, String abslot, long installTime) {
        this.did = did;
        this.genTime = createTime;
        this.abslot = abslot;
        this.installTime = installTime;
    }

    /**
     * Overwrites all four fields from entity, so a null entity throws NullPointerException; the
     * string references are shared, not duplicated.
     */
    public void copy(DidEntity entity) {
        did = entity.did;
        genTime = entity.genTime;
        abslot = entity.abslot;
        installTime = entity.installTime;
    }

    public String getAbslot() {
        return abslot;
    }

    public String getDid() {
        return did;
    }

    public long getGenTime() {
        return genTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setAbslot(String abslot) {
        this.abslot = abslot;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setGenTime(long genTime) {
        this.genTime = genTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }
}
