/*
 * Gson-mapped record of a device identifier, its generation and install times and an abslot
 * string, with getters, setters and a field-by-field copy from another instance. The
 * @SerializedName annotations fix the JSON keys, so genTime reads and writes "gen_time" and
 * installTime "install_time".
 */
package com.raldanor.on.publish.entity;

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

  public DidEntity(String did, long genTime, String abslot, long installTime) {
    this.did = did;
    this.genTime = genTime;
    this.abslot = abslot;
    this.installTime = installTime;
  }

  /**
   * Overwrites all four fields from exist, which must be non-null.
   */
  public void copy(DidEntity exist) {
    this.did = exist.did;
    this.genTime = exist.genTime;
    this.abslot = exist.abslot;
    this.installTime = exist.installTime;
  }

  public String getAbslot() {
    return this.abslot;
  }

  public String getDid() {
    return this.did;
  }

  public long getGenTime() {
    return this.genTime;
  }

  public long getInstallTime() {
    return this.installTime;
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
