/*
 * Keeps a process-wide cache of remote configuration, shaped as section keys to function keys to
 * JSON elements, and tells registered listeners when it changes. fetchConfig waits for
 * initialization, sends the cached per-section update times with the common network parameters,
 * and only starts a request while currentRequest is null. applyRemoteConfig merges a response body
 * into remoteConfigCache, works out which functions were added, changed or removed, drops the
 * memoized ConfigFunction objects, and notifies config, fetch and per-function listeners. Reads
 * and writes of both caches go through the shared lock object, while fetch and function callbacks
 * are posted to the main thread pool.
 */
package com.raldanor.ig;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;

import analytics.StatisticsReporter;

import api.AppExtra;
import api.AppInfo;
import api.ConfigUpdateListener;
import api.FetchStateListener;
import api.FunctionUpdateListener;

import kotlin.collections.CollectionsKt;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.raldanor.rk.NetworkManager;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

import app.logging.Logger;

import kotlin.reflect.KProperty;

import remote.ConfigFunction;
import remote.Preconditions;
import remote.ShareAppInfo;

import request.RequestBuilder;
import request.RequestContext;

import response.ResponseListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import stats.Reporter;

import threads.ThreadPools;

import util.CollectionUtilsKt;

public final class ConfigPresenter {

    /**
     * Property references for the three lazy listener collections, in the order function-update
     * listeners, fetch listeners, config-update listeners; code that reads a collection indexes
     * this array by that order.
     */
    public static final KProperty[] listenerProperties;

    /**
     * fetchConfig and getFunction read this flag, and while it is false they block on
     * initCondition until that condition is opened.
     */
    public static volatile boolean initialized = false;

    public static final Gson gson;

    public static File backupFile;

    /**
     * Supplies host, path, context, extra key and report key; fetchConfig treats null as a failed
     * fetch, while the reporting calls read its report key directly.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static AppInfo appInfo;

    public static ConditionVariable initCondition;

    public static final Lazy functionUpdateListeners$delegate;
    public static final Lazy fetchListeners$delegate;

    public static final Lazy configUpdateListeners$delegate;
    /**
     * clearCache deletes this file and backupFile when they are set and skips whichever is null.
     */
    public static File cacheFile;

    public static ShareAppInfo currentRequest;

    public static Object lock;
    /**
     * Section key to function key to raw JSON, guarded by lock; a section map may also hold its
     * own "utime" entry, which getMapUpdateTime reads.
     */
    public static HashMap<String, Map<String, JsonElement>> remoteConfigCache;

    /**
     * ConfigFunction objects per section and function, built lazily by getFunction and dropped
     * wholesale whenever a response is applied or the cache is cleared, so objects built from old
     * JSON are not handed out.
     */
    public static final HashMap<String, HashMap<String, ConfigFunction>> functionCache;


    /**
     * fetchConfig compares this with the extra key from appInfo, and only when the two are equal
     * are cached section times sent.
     */
    public static String sectionFilter;
    static {
        listenerProperties = new KProperty[]{new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConfigPresenter.class), "functionUpdateListeners", "getFunctionUpdateListeners()Ljava/util/HashMap;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConfigPresenter.class), "fetchListeners", "getFetchListeners()Ljava/util/ArrayList;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ConfigPresenter.class), "configUpdateListeners", "getConfigUpdateListeners()Ljava/util/ArrayList;")};
        gson = new Gson();
        initCondition = new ConditionVariable();
        lock = new Object();
        remoteConfigCache = new HashMap<>();
        functionCache = new HashMap<>();
        // Each listener collection is created on first access by a Kotlin synchronized lazy, which
        // is why the getters cast the delegate to SynchronizedLazyImpl.
        functionUpdateListeners$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new HashMap<>();
            }
        });
        fetchListeners$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new ArrayList<>();
            }
        });
        configUpdateListeners$delegate = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new ArrayList<>();
            }
        });
        sectionFilter = "";
    }

    /**
     * All state is static, so this single instance only serves as the receiver for the instance
     * methods.
     */
    public static final ConfigPresenter INSTANCE = new ConfigPresenter();

    /**
     * Decodes the body as section to function to JSON element; on a Gson failure it logs, reports
     * config_data_parse_fail with the exception text and the whole input, and returns null, which
     * applyRemoteConfig treats like an empty response.
     */
    public final Map<String, Map<String, JsonElement>> parseRemoteConfig(String str) {
        Type type = new TypeToken<Map<String, Map<String, JsonElement>>>() { 
        }.getType();
        Map map = null;
        try {
            map = gson.fromJson(str, type);
        } catch (Exception e) {
            Logger.error("config", "gson parse error!", e);
            Reporter reporter = StatisticsReporter.event("config_data_parse_fail").put("reason", e.toString()).put("item_name", str);
            reporter.report(appInfo.reportKey);
        }
        return map;
    }

    /**
     * Takes the JSON snapshot under the lock so a concurrent merge is never seen half done.
     */
    public final String serializeCache() {
        String json;
        synchronized (lock) {
            json = gson.toJson(INSTANCE.remoteConfigCache);
        }
        return json;
    }

    public final ArrayList<FetchStateListener> getFetchListeners() {
        KProperty property = listenerProperties[1];
        return (ArrayList) ((SynchronizedLazyImpl) fetchListeners$delegate).getValue();
    }

    /**
     * A null map, a missing entry, or a non-primitive or non-numeric value each give 0; for
     * example {"utime": 1700} gives 1700 while {"utime": "1700"} gives 0, because a string
     * primitive is not a number.
     */
    public final long getMapUpdateTime(Map<String, ? extends JsonElement> map) {
        if (map == null) {
            return 0;
        }
        JsonElement jsonElement = map.get("utime");
        if (jsonElement == null || !jsonElement.isJsonPrimitive()) {
            return 0;
        }
        JsonPrimitive asJsonPrimitive = jsonElement.getAsJsonPrimitive();
        if (asJsonPrimitive.isNumber()) {
            return jsonElement.getAsJsonPrimitive().getAsLong();
        }
        return 0;
    }

    /**
     * Applies the same rule to one function's element: only a JSON object with a numeric "utime"
     * yields a time, so arrays, primitives and objects without the field all give 0.
     */
    public final long getElementUpdateTime(JsonElement jsonElement) {
        if (jsonElement.isJsonObject()) {
            JsonElement timeElement = jsonElement.getAsJsonObject().get("utime");
            if (timeElement == null || !timeElement.isJsonPrimitive()) {
                return 0;
            }
            JsonPrimitive asJsonPrimitive = timeElement.getAsJsonPrimitive();
            if (asJsonPrimitive.isNumber()) {
                return timeElement.getAsJsonPrimitive().getAsLong();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Posts to the main pool so every FetchStateListener hears false on that thread, whichever
     * thread reported the failure.
     */
    public final void notifyFetchFailed() {
        ThreadPools.main.post(new Runnable() {
            @Override
            public final void run() {
                Iterator<FetchStateListener> it = ConfigPresenter.INSTANCE.getFetchListeners().iterator();
                while (it.hasNext()) {
                    it.next().onFetchFinished(false);
                }
            }
        });
    }

    /**
     * Collects changes as two parallel lists, where index i of sectionKeys and functionKeys
     * together name one changed function, so both lists are always appended together.
     */
    public final void applyRemoteConfig(String remoteConfigString) {
        Map<String, Map<String, JsonElement>> parsedConfig = parseRemoteConfig(remoteConfigString);
        final List sectionKeys = new ArrayList();
        final List functionKeys = new ArrayList();
        // A null or empty parse leaves the cache untouched, but fetch listeners are still told of
        // success further down.
        if (!(parsedConfig == null || parsedConfig.isEmpty())) {
            synchronized (lock) {
                for (Map.Entry<String, Map<String, JsonElement>> entry : parsedConfig.entrySet()) {
                    Map<String, JsonElement> cachedSection = remoteConfigCache.get(entry.getKey());
                    Map<String, JsonElement> value = entry.getValue();
                    for (Map.Entry<String, JsonElement> functionEntry : value.entrySet()) {
                        // When the section was not cached before, every incoming function counts
                        // as new and is recorded without any comparison.
                        if (cachedSection != null) {
                            JsonElement jsonElement = cachedSection.get(functionEntry.getKey());
                            JsonElement newElement = functionEntry.getValue();
                            // A function counts as changed when it is new or its "utime" differs.
                            boolean changed = false;
                            // Trace: cached {"a":{"utime":1}} against incoming {"a":{"utime":2}}
                            // marks a as changed; if either side is not an object, an existing key
                            // is never reported, so a section's own primitive "utime" entry is
                            // only reported when it first appears.
                            if (jsonElement == null || jsonElement.isJsonObject() && newElement.isJsonObject() && INSTANCE.getElementUpdateTime(jsonElement) != INSTANCE.getElementUpdateTime(newElement)) {
                                changed = true;
                            }
                            if (!changed) {
                                continue;
                            }
                        }
                        sectionKeys.add(entry.getKey());
                        functionKeys.add(functionEntry.getKey());
                    }
                    // Functions in the cache but absent from the new section count as removed and
                    // are reported too, and the section is then replaced wholesale, so removed
                    // keys leave the cache.
                    if (cachedSection != null) {
                        for (Map.Entry<String, JsonElement> cachedEntry : cachedSection.entrySet()) {
                            if (value.get(cachedEntry.getKey()) == null) {
                                sectionKeys.add(entry.getKey());
                                functionKeys.add(cachedEntry.getKey());
                            }
                        }
                    }
                    remoteConfigCache.put(entry.getKey(), value);
                }
                // Clearing the memoized functions makes getFunction rebuild them from the new
                // JSON; this runs for every non-empty response, even one with no changes.
                functionCache.clear();
            }
            computeLatestUpdateTime();
        }
        // Config listeners get the full serialized cache synchronously on the calling thread, and
        // only when at least one function changed.
        if (!functionKeys.isEmpty()) {
            String json = serializeCache();
            KProperty property = listenerProperties[2];
            Iterator iterator = ((ArrayList) ((SynchronizedLazyImpl) configUpdateListeners$delegate).getValue()).iterator();
            while (iterator.hasNext()) {
                ((ConfigUpdateListener) iterator.next()).onConfigUpdated(json);
            }
        }
        // Notify fetch listeners, then the listeners of every changed function.
        ThreadPools.main.post(new Runnable() {
            @Override
            public final void run() {
                // Copies the listener list first, so a listener may register or unregister during
                // its callback without breaking the iteration.
                Iterator iterator = CollectionsKt.toList(INSTANCE.getFetchListeners()).iterator();
                while (iterator.hasNext()) {
                    ((FetchStateListener) iterator.next()).onFetchFinished(true);
                }
                if (!functionKeys.isEmpty()) {
                    int size = sectionKeys.size();
                    for (int i = 0; i < size; i++) {
                        String sectionKey = (String) sectionKeys.get(i);
                        String functionKey = (String) functionKeys.get(i);
                        KProperty property = listenerProperties[0];
                        // Per-function listeners are keyed by the plain concatenation of section
                        // and function keys, with no separator between them.
                        ArrayList listeners = (ArrayList) ((HashMap) ((SynchronizedLazyImpl) functionUpdateListeners$delegate).getValue()).get(sectionKey + functionKey);
                        if (listeners != null) {
                            // functionCache was cleared during the merge, so this builds a fresh
                            // ConfigFunction; a removed function yields one built with a null
                            // element.
                            ConfigFunction function = INSTANCE.getFunction(sectionKey, functionKey);
                            for (Iterator listenerIterator = CollectionsKt.toList(listeners).iterator(); listenerIterator.hasNext();) {
                                FunctionUpdateListener listener = (FunctionUpdateListener) listenerIterator.next();
                                listener.onFunctionUpdated(sectionKey, functionKey, function);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks every cached section under the lock and keeps the largest section utime, starting from
     * -1.
     */
    public final void computeLatestUpdateTime() {
        synchronized (lock) {
            long latestTime = -1;
            for (Map.Entry<String, Map<String, JsonElement>> entry : remoteConfigCache.entrySet()) {
                latestTime = Math.max(INSTANCE.getMapUpdateTime((Map) entry.getValue()), latestTime);
            }
        }
    }

    /**
     * Empties both in-memory caches under the lock, then deletes the persisted cache and backup
     * files outside it.
     */
    public final void clearCache() {
        synchronized (lock) {
            functionCache.clear();
            remoteConfigCache.clear();
        }
        File file = cacheFile;
        if (file != null) {
            file.delete();
        }
        File backup = backupFile;
        if (backup != null) {
            backup.delete();
        }
    }

    /**
     * Blocks until initialized, then starts a request only when none is pending; a missing appInfo
     * or no network reports failure to the fetch listeners instead.
     */
    public final void fetchConfig() {
        if (!initialized) {
            initCondition.block();
        }
        if (currentRequest == null) {
            AppInfo currentAppInfo = appInfo;
            if (currentAppInfo == null || (true ^ CollectionUtilsKt.isNetworkAvailable(currentAppInfo.context))) {
                notifyFetchFailed();
                return;
            }
            String str;
            AppInfo latestAppInfo = appInfo;
            AppExtra extra;
            // The extra key falls back to the empty string when appInfo, its extra or the key is
            // absent, and the callback is built with this key.
            if (latestAppInfo == null || (extra = latestAppInfo.extra) == null || (str = extra.getKey()) == null) {
                str = "";
            }
            // Cached section update times are only sent while the key still matches.
            String sectionUtimes;
            if (Intrinsics.areEqual(str, sectionFilter)) {
                ArrayList<String> sectionTimes = new ArrayList<>();
                synchronized (lock) {
                    for (Map.Entry<String, Map<String, JsonElement>> next : remoteConfigCache.entrySet()) {
                        // Example: sections "home" with utime 12 and "feed" without one give
                        // "home_12,feed_0", joined with commas in the map's iteration order.
                        sectionTimes.add(((String) next.getKey()) + '_' + INSTANCE.getMapUpdateTime((Map) next.getValue()));
                    }
                }
                if (!sectionTimes.isEmpty()) {
                    sectionUtimes = CollectionsKt.joinToString(sectionTimes, ",", null, null, 0, null, null, 62);
                } else {
                    sectionUtimes = "";
                }
            } else {
                sectionUtimes = "";
            }
            ConfigRequestCallback configRequestCallback = new ConfigRequestCallback(str, System.currentTimeMillis());
            RequestBuilder.Builder builder = new RequestBuilder.Builder<>();
            Preconditions.checkNotNull(appInfo, "please call init method first");
            AppInfo requestAppInfo = appInfo;
            builder.host = requestAppInfo.host;
            builder.path = requestAppInfo.path;
            builder.method = 2;
            builder.responseListener = new ResponseListener<>(2, configRequestCallback);
            builder.useCache = false;
            // section_utimes is always added to the common parameters, left empty when the key
            // differs from sectionFilter or the cache is empty.
            Map<String, String> allPublicParams = NetworkManager.getAllPublicParams();
            allPublicParams.put("section_utimes", sectionUtimes);
            builder.params = allPublicParams;
            // The request is stored in currentRequest before it executes, and
            // ConfigRequestCallback clears it on success or failure so a later fetch can start.
            builder.requestContext = RequestContext.create();
            (currentRequest = new ShareAppInfo(builder, null)).execute();
        }
    }

    /**
     * Creates and memoizes a ConfigFunction under the lock on first use; a missing section or
     * function gives a null element, and that object also stays memoized until the next applied
     * response or clearCache.
     */
    public final ConfigFunction getFunction(String sectionKey, String functionKey) {
        ConfigFunction configFunction;
        if (!initialized) {
            initCondition.block();
        }
        synchronized (lock) {
            Map map = functionCache;
            Map sectionFunctions = (Map) map.get(sectionKey);
            if (sectionFunctions == null) {
                sectionFunctions = new HashMap();
                map.put(sectionKey, sectionFunctions);
            }
            ConfigFunction cachedFunction = (ConfigFunction) sectionFunctions.get(functionKey);
            if (cachedFunction == null) {
                Map sectionConfig = remoteConfigCache.get(sectionKey);
                cachedFunction = new ConfigFunction(sectionKey, functionKey, sectionConfig != null ? (JsonElement) sectionConfig.get(functionKey) : null);
                sectionFunctions.put(functionKey, cachedFunction);
            }
            configFunction = cachedFunction;
        }
        return configFunction;
    }
}
