/*
 * Puts attribution key/value pairs either into a download URL or into an APK's embedded data, and
 * removes single keys from that data. The two URL methods return a rebuilt URL string, adding
 * pairs to the query or inside its referrer parameter. The APK methods pick a format by type: 1
 * uses ZipCommentReader/ZipCommentWriter with encodeV1, and 2 uses InfoReader/InfoWriter with
 * encodeV2. Every APK write reads what is stored, overlays the new values and writes the whole
 * encoding back. Values pass through ReferrerUtils.encryptValue with options from
 * ResultKt.resolveEncodeOptions, and collaborators are fetched from ServiceLocator on each call.
 */
package com.raldanor.el.logic;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.a_2;

import com.raldanor.el.entity.InstallEntity;

import contract.AttributionWriter;
import contract.EncodeOptions;

import reader.InfoReader;
import reader.ZipCommentReader;

import referrer.ReferrerUtils;

import writer.InfoWriter;
import writer.ZipCommentWriter;

import app.compose.ServiceLocator;

import kotlin.ResultKt;

import app.logging.Logger;

import io.github.prototypez.appjoint.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@ServiceProvider
public class ApkWriter implements AttributionWriter {
    public String write2ApkUrl(
            String apkOriginUrl,
            Map<String, String> infoMap,
            boolean keepOrigin,
            EncodeOptions encodeOptions) {
        String url = apkOriginUrl;
        // Options are resolved once, so every value in the map is encoded the same way.
        EncodeOptions encodeOptions1 = ResultKt.resolveEncodeOptions(keepOrigin, encodeOptions);
        if (infoMap != null && !infoMap.isEmpty()) {
            if (!TextUtils.isEmpty(apkOriginUrl)) {
                Uri uri = Uri.parse(apkOriginUrl);
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    String path = uri.getPath();
                    String query = uri.getQuery();
                    String fragment = uri.getFragment();
                    for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // A pair with a null or empty key or value is skipped and leaves no trace
                        // in the query.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            String encodedKey = ReferrerUtils.encodeUrl(key);
                            String encryptValue = ReferrerUtils.encryptValue(value, encodeOptions1);
                            // When encryptValue yields null or empty, the raw value is URL-encoded
                            // instead, so the pair is still written.
                            if (!TextUtils.isEmpty(encryptValue)) {
                                value = encryptValue;
                            }
                            String encodedValue = ReferrerUtils.encodeUrl(value);
                            // The first added pair starts the query without a leading '&'.
                            if (TextUtils.isEmpty(query)) {
                                query = encodedKey + "=" + encodedValue;
                            } else {
                                query = query + "&" + encodedKey + "=" + encodedValue;
                            }
                        }
                    }
                    // The URL is rebuilt from its parsed parts, and each part is appended with its
                    // delimiter only when non-empty, so a URL without a fragment gets no trailing
                    // '#'.
                    StringBuilder sb = a_2.a(scheme, ":");
                    if (!TextUtils.isEmpty(authority)) {
                        sb.append("//").append(authority);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        sb.append(path);
                    }
                    if (!TextUtils.isEmpty(query)) {
                        sb.append("?").append(query);
                    }
                    if (!TextUtils.isEmpty(fragment)) {
                        sb.append("#").append(fragment);
                    }
                    url = sb.toString();
                    return url;
                }
            }
        }
        return url;
    }

    public String write2Referrer(
            String apkOriginUrl,
            Map<String, String> infoMap,
            boolean keepOrigin,
            EncodeOptions encodeOptions) {
        String url = apkOriginUrl;
        EncodeOptions encodeOptions1 = ResultKt.resolveEncodeOptions(keepOrigin, encodeOptions);
        if (infoMap != null && !infoMap.isEmpty()) {
            if (!TextUtils.isEmpty(apkOriginUrl)) {
                Uri uri = Uri.parse(apkOriginUrl);
                if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    String path = uri.getPath();
                    String fragment = uri.getFragment();
                    Map<String, String> linkedHashMap = new LinkedHashMap<>();
                    // Existing parameters are copied in order into a LinkedHashMap. Empty names or
                    // values are dropped, and a repeated name keeps only the first value
                    // getQueryParameter returns.
                    Set<String> queryParameterNames = uri.getQueryParameterNames();
                    for (String name : queryParameterNames) {
                        if (!TextUtils.isEmpty(name)) {
                            String queryParameter = uri.getQueryParameter(name);
                            if (!TextUtils.isEmpty(queryParameter)) {
                                linkedHashMap.put(name, queryParameter);
                            }
                        }
                    }
                    String referrer;
                    if (linkedHashMap.containsKey("referrer")) {
                        referrer = linkedHashMap.get("referrer");
                    } else {
                        // The empty placeholder puts referrer last in the parameter order, so the
                        // rebuilt query has a slot for it even when the URL had none.
                        linkedHashMap.put("referrer", "");
                        referrer = "";
                    }

                    // An existing referrer is decoded first, so new pairs join its plain text and
                    // the whole is encoded only once below.
                    if (ReferrerUtils.needsDecoding(referrer)) {
                        referrer = ReferrerUtils.decodeValue(referrer);
                    }

                    for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            String encodedKey = ReferrerUtils.encodeUrl(key);
                            String encryptValue = ReferrerUtils.encryptValue(value, encodeOptions1);
                            if (!TextUtils.isEmpty(encryptValue)) {
                                value = encryptValue;
                            }
                            String encodedValue = ReferrerUtils.encodeUrl(value);
                            // New pairs follow any existing referrer content after '&', so pairs
                            // already in it are kept.
                            if (TextUtils.isEmpty(referrer)) {
                                referrer = encodedKey + "=" + encodedValue;
                            } else {
                                referrer = referrer + "&" + encodedKey + "=" + encodedValue;
                            }
                        }
                    }

                    String encodedReferrer;
                    // If no pair was usable and there was no referrer, encodedReferrer stays empty
                    // and the placeholder is dropped by the empty check below.
                    if (TextUtils.isEmpty(referrer)) {
                        encodedReferrer = "";
                    } else {
                        encodedReferrer = ReferrerUtils.encodeUrl(referrer);
                    }
                    String query = "";

                    for (Map.Entry<String, String> entry2 : linkedHashMap.entrySet()) {
                        String key = entry2.getKey();
                        String value = entry2.getValue();
                        // The referrer entry may still be an empty placeholder, so it is filled in before the empty check
                        if ("referrer".equals(key) && !TextUtils.isEmpty(encodedReferrer)) {
                            value = encodedReferrer;
                        }
                        // Other parameters are written back with the values read from the URI,
                        // joined as key=value by '&' in map order.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(query)) {
                                query = new StringBuilder().append(key).append('=').append(value).toString();
                            } else {
                                query = new StringBuilder().append(query).append('&').append(key).append('=').append(value).toString();
                            }
                        }
                    }

                    StringBuilder sb = a_2.a(scheme, ":");
                    if (!TextUtils.isEmpty(authority)) {
                        sb.append("//").append(authority);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        sb.append(path);
                    }
                    if (!TextUtils.isEmpty(query)) {
                        sb.append("?").append(query);
                    }
                    if (!TextUtils.isEmpty(fragment)) {
                        sb.append("#").append(fragment);
                    }
                    return sb.toString();
                }
            }
        }
        return url;
    }

    /**
     * Copies pairs into target in place, with encrypted values. Unlike the URL methods, a pair
     * whose encryptValue result is empty is skipped rather than written raw. A null target or
     * source does nothing.
     */
    private void putAndEncodeAll(
            Map<String, String> target,
            Map<String, String> source,
            EncodeOptions encodeOptions) {
        if (target != null && source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    String encryptValue = ReferrerUtils.encryptValue(entry.getValue(), encodeOptions);
                    if (!TextUtils.isEmpty(encryptValue)) {
                        target.put(entry.getKey(), encryptValue);
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever the zip comment could be read into a map, even if key was absent, and
     * then rewrites the comment with the remaining pairs. Returns false for an empty URL or key,
     * or a null map.
     */
    private boolean removeByV1(
            String apkOriginUrl,
            String key) {
        if (!TextUtils.isEmpty(apkOriginUrl) && !TextUtils.isEmpty(key)) {
            ZipCommentReader zipCommentReader = ServiceLocator.get(ZipCommentReader.class);
            Map<String, String> map = zipCommentReader.read2Map(apkOriginUrl, false, null);
            if (map != null && map.containsKey(key)) {
                map.remove(key);
            }
            if (map != null) {
                String encoded = ReferrerUtils.encodeV1(map, "NMTP:", '`', '=');
                ServiceLocator.get(ZipCommentWriter.class).write(apkOriginUrl, encoded);
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than removeByV1: it returns false and writes nothing when no InfoReader is
     * registered, the map is null, or key is absent. It returns true only after the reduced map
     * has been encoded and written.
     */
    private boolean removeByV2(
            String apkOriginUrl,
            String key) {
        if (!TextUtils.isEmpty(apkOriginUrl) && !TextUtils.isEmpty(key)) {
            InfoReader infoReader = ServiceLocator.get(InfoReader.class);
            if (infoReader == null) {
                return false;
            }
            Map<String, String> map = infoReader.read2Map(apkOriginUrl, false, null);
            if (map == null || !map.containsKey(key)) {
                return false;
            }
            map.remove(key);
            String encodeV2 = ReferrerUtils.encodeV2(map);
            ServiceLocator.get(InfoWriter.class).write(apkOriginUrl, encodeV2);
            return true;
        }
        return false;
    }

    /**
     * Merges the entity over the stored zip comment: setData copies only its non-empty fields, so
     * stored values survive where the new ones are empty. Example: stored pub=a, clickid=c and new
     * pub=b with no clickid give pub=b, clickid=c. With no stored comment, the entity is encoded
     * as it is.
     */
    private void writeByV1(
            String apkOriginUrl,
            InstallEntity installEntity) {
        String read = ServiceLocator.get(ZipCommentReader.class).read(apkOriginUrl);
        Log.i("InstallInfoManager", "writeZipComment old = " + read);
        String v1String;
        if (!TextUtils.isEmpty(read)) {
            InstallEntity oldEntity = InstallEntity.parseV1(read);
            oldEntity.setData(
                    installEntity.getPub(),
                    installEntity.getSubpub(),
                    installEntity.getClickid(),
                    installEntity.getDeepid());
            v1String = oldEntity.toV1String();
        } else {
            v1String = installEntity.toV1String();
        }
        ServiceLocator.get(ZipCommentWriter.class).write(apkOriginUrl, v1String);
        Logger.log("ApkWriter", "writeZipComment new = " + v1String);
    }

    /**
     * Overlays the encrypted pairs on the map read from the zip comment, replacing values under
     * the same key and keeping the rest. With a null or empty map, nothing is read or written.
     */
    private void writeByV1(
            String apkOriginUrl,
            Map<String, String> map,
            EncodeOptions encodeOptions) {
        if (map != null && !map.isEmpty()) {
            Map<String, String> readZipComment =
                    ServiceLocator.get(ZipCommentReader.class).read2Map(apkOriginUrl, false, null);
            Map<String, String> linkedHashMap = new LinkedHashMap<>();
            if (readZipComment != null) {
                // The map returned by the reader is updated directly; a fresh LinkedHashMap is
                // used only when nothing could be read.
                linkedHashMap = readZipComment;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    String encryptValue = ReferrerUtils.encryptValue(entry.getValue(), encodeOptions);
                    if (!TextUtils.isEmpty(encryptValue)) {
                        linkedHashMap.put(entry.getKey(), encryptValue);
                    }
                }
            }
            ServiceLocator.get(ZipCommentWriter.class)
                    .write(apkOriginUrl, ReferrerUtils.encodeV1(linkedHashMap, "NMTP:", '`', '='));
        }
    }

    /**
     * Does the same merge as the V1 entity path, but through InfoReader and InfoWriter. It returns
     * silently without a reader and skips the write without a writer.
     */
    private void writeByV2(
            String apkOriginUrl,
            InstallEntity installEntity) {
        InfoReader infoReader = ServiceLocator.get(InfoReader.class);
        if (infoReader == null) {
            return;
        }
        String infoContent = infoReader.read(apkOriginUrl);
        String v2String;
        if (!TextUtils.isEmpty(infoContent)) {
            InstallEntity oldEntity = InstallEntity.parseV2(infoContent);
            oldEntity.setData(
                    installEntity.getPub(),
                    installEntity.getSubpub(),
                    installEntity.getClickid(),
                    installEntity.getDeepid());
            v2String = oldEntity.toV2String();
        } else {
            v2String = installEntity.toV2String();
        }
        InfoWriter infoWriter = ServiceLocator.get(InfoWriter.class);
        if (infoWriter != null) {
            infoWriter.write(apkOriginUrl, v2String);
        }
    }

    /**
     * Map counterpart of the V2 entity path: it starts from an empty LinkedHashMap when nothing is
     * stored and writes only when the encoding is non-empty.
     */
    private void writeByV2(
            String apkOriginUrl,
            Map<String, String> map,
            EncodeOptions encodeOptions) {
        if (map != null && !map.isEmpty()) {
            InfoReader infoReader = ServiceLocator.get(InfoReader.class);
            if (infoReader == null) {
                return;
            }
            Map<String, String> read2Map = infoReader.read2Map(apkOriginUrl, false, null);
            if (read2Map == null) {
                read2Map = new LinkedHashMap<>();
            }
            putAndEncodeAll(read2Map, map, encodeOptions);
            String encodeV2 = ReferrerUtils.encodeV2(read2Map);
            InfoWriter infoWriter = ServiceLocator.get(InfoWriter.class);
            if (infoWriter != null && !TextUtils.isEmpty(encodeV2)) {
                infoWriter.write(apkOriginUrl, encodeV2);
            }
        }
    }

    /**
     * Type 2 selects the InfoReader format and type 1 the zip comment format; any other type
     * removes nothing and returns false.
     */
    public boolean remove(
            int type,
            String apkUrl,
            String key) {
        switch (type) {
            case 2:
                return removeByV2(apkUrl, key);
            case 1:
                return removeByV1(apkUrl, key);
            default:
                return false;
        }
    }

    /**
     * Types other than 1 and 2 are ignored without error.
     */
    public void write(
            int type,
            String apkOriginUrl,
            InstallEntity installEntity) {
        switch (type) {
            case 2:
                writeByV2(apkOriginUrl, installEntity);
                break;
            case 1:
                writeByV1(apkOriginUrl, installEntity);
                break;
        }
    }

    /**
     * Options are resolved once here and passed down, because the private map writers use them as
     * given.
     */
    public void write2Apk(
            int type,
            String apkOriginUrl,
            Map<String, String> infoMap,
            boolean keepOrigin,
            EncodeOptions encodeOptions) {
        EncodeOptions encodeOptions2 = ResultKt.resolveEncodeOptions(keepOrigin, encodeOptions);
        switch (type) {
            case 2:
                writeByV2(apkOriginUrl, infoMap, encodeOptions2);
                break;
            case 1:
                writeByV1(apkOriginUrl, infoMap, encodeOptions2);
                break;
        }
    }
}
