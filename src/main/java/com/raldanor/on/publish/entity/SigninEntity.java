/*
 * Extends the device record with a country string and an integer reinstall value; the country is
 * stored under the JSON key "country" although the field is named ipcountry.
 */
package com.raldanor.on.publish.entity;

import com.google.gson.annotations.SerializedName;

public class SigninEntity extends DidEntity {
  @SerializedName("country")
  public String ipcountry;
  @SerializedName("reinstall")
  public int reinstall;

  public SigninEntity(String did, long genTime, String abslot, long installTime) {
    super(did, genTime, abslot, installTime);
  }

  /**
   * Copies the four inherited fields through the superclass, then the two added here. This
   * overloads the parent copy rather than overriding it, so a call whose argument is typed as
   * DidEntity copies only the inherited fields.
   */
  public void copy(SigninEntity exist) {
    super.copy(exist);
    this.ipcountry = exist.ipcountry;
    this.reinstall = exist.reinstall;
  }

  public String getIpcountry() {
    return this.ipcountry;
  }

  public int getReinstall() {
    return this.reinstall;
  }

  public void setIpcountry(String ipcountry) {
    this.ipcountry = ipcountry;
  }

  public void setReinstall(int reinstall) {
    this.reinstall = reinstall;
  }
}
