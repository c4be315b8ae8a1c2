/*
 * Holds the four attribution values pub, subpub, clickid and deepid, and converts them to and from
 * two text formats. parseV1 reads text through ZipParser and parseV2 through ShareAppInfo, while
 * toV1String and toV2String put the four values into a map and encode it with
 * ReferrerUtils.encodeV1 or encodeV2. setData merges newer values over parsed ones, which is how
 * ApkWriter updates stored data without losing fields it was not given.
 */
package com.raldanor.el.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.raldanor.el.logic.parser.ZipParser;

import shareinfo.ShareAppInfo;

import referrer.ReferrerUtils;

import java.io.Serializable;
import java.util.HashMap;

public class InstallEntity implements Serializable {
    private static final long serialVersionUID = -2622816596196686670L;

    /**
     * The Gson names match the field names, so JSON keys stay pub, subpub, clickid and deepid.
     */
    @SerializedName("pub")
    private String pub;

    @SerializedName("subpub")
    private String subpub;

    @SerializedName("clickid")
    private String clickid;

    @SerializedName("deepid")
    private String deepid;

    public InstallEntity(String pub, String subpub, String clickid, String deepid) {
        this.pub = pub;
        this.subpub = subpub;
        this.clickid = clickid;
        this.deepid = deepid;
    }

    /**
     * Pub and subpub come from ZipParser's own getters, while clickid and deepid are looked up by
     * key, so a missing key yields whatever ZipParser.get returns for it.
     */
    public static InstallEntity parseV1(String oldStr) {
        ZipParser zipParser = new ZipParser(oldStr);
        InstallEntity installEntity = new InstallEntity(
                zipParser.getPub(), 
                zipParser.getSubpub(), 
                zipParser.get("clickid"), 
                zipParser.get("deepid"));
        TextUtils.isEmpty(zipParser.getPub());
        Log.i("InstallInfoManager", "origin parseV1 installEntity" + installEntity.toString());
        return installEntity;
    }

    public static InstallEntity parseV2(String content) {
        ShareAppInfo sharedAppInfo = new ShareAppInfo(content);
        InstallEntity installEntity = new InstallEntity(
                sharedAppInfo.getPub(), 
                sharedAppInfo.getSubpub(), 
                sharedAppInfo.get("clickid"), 
                sharedAppInfo.get("deepid"));
        TextUtils.isEmpty(sharedAppInfo.getPub());
        Log.i("InstallInfoManager", "origin parseV2 installEntity" + installEntity.toString());
        return installEntity;
    }

    public String getByKey(String key) {
        // Matches the key exactly and case-sensitively; any other key, including null, returns "".
        // For example "clickid" gives the clickid field, while "ClickId" gives "".
        return "pub".equals(key) ? this.pub : "subpub".equals(key) ? this.subpub : "clickid".equals(key) ? this.clickid : "deepid".equals(key) ? this.deepid : "";
    }

    public String getClickid() {
        return this.clickid;
    }

    public String getDeepid() {
        return this.deepid;
    }

    public String getPub() {
        return this.pub;
    }

    public String getSubpub() {
        return this.subpub;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    /**
     * A null or empty argument leaves its field untouched, so setData can replace values but never
     * clear them.
     */
    public void setData(String pub, String subpub, String clickid, String deepid) {
        if (!TextUtils.isEmpty(pub)) {
            setPub(pub);
        }
        if (!TextUtils.isEmpty(subpub)) {
            setSubpub(subpub);
        }
        if (!TextUtils.isEmpty(clickid)) {
            setClickid(clickid);
        }
        if (!TextUtils.isEmpty(deepid)) {
            setDeepid(deepid);
        }
    }

    public void setDeepid(String deepid) {
        this.deepid = deepid;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSubpub(String subpub) {
        this.subpub = subpub;
    }

    public String toV1String() {
        // Unset fields go in as null values, and a HashMap keeps no key order, so the order of
        // pairs is left to encodeV1.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pub", getPub());
        hashMap.put("subpub", getSubpub());
        hashMap.put("clickid", getClickid());
        hashMap.put("deepid", getDeepid());
        // Uses the same prefix and separator characters as ApkWriter's V1 map paths, so both
        // produce one format.
        return ReferrerUtils.encodeV1(hashMap, "NMTP:", '`', '=');
    }

    public String toV2String() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pub", getPub());
        hashMap.put("subpub", getSubpub());
        hashMap.put("clickid", getClickid());
        hashMap.put("deepid", getDeepid());
        return ReferrerUtils.encodeV2(hashMap);
    }
}
