/*
 * Holds the process-wide remote configuration. fetchConfig sends one request at a time,
 * ConfigRequestCallback receives the reply, and applyRemoteConfig merges the parsed sections into
 * remoteConfigCache and works out which functions changed. getFunctionConfig serves cached
 * FunctionConfig views of that data. Every read or write of remoteConfigCache and functionCache
 * goes through lock, and both fetchConfig and getFunctionConfig wait on readyCondition until
 * initialized is true.
 */
package com.raldanor.recg;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;

import app.activityresult.CallbackAdapter;

import b5.c51;
import b5.ql;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.raldanor.nw.NetworkManager;

import http.HttpRequest;
import http.StringConverter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.LogUtil;

import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

import app.util.NetworkMonitor;

import kotlin.collections.CollectionsKt;

import remote.Checks;
import remote.ConfigRequest;
import remote.FunctionConfig;

import setup.ConfigOptions;
import setup.ConfigUpdateListener;

import thread.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

/**
 * 远程配置入口
 */
public final class ConfigPresenter {

    @SuppressLint("StaticFieldLeak")
    public static ConfigOptions initConfig;

    public static File configDir;

    public static File configFile;

    /**
     * Non-null while a fetch is in flight; ConfigRequestCallback resets it to null on both success
     * and failure, which lets the next fetchConfig send.
     */
    public static ConfigRequest pendingRequest;

    /**
     * Read without the lock, hence volatile; while it is false, fetchConfig and getFunctionConfig
     * block on readyCondition.
     */
    public static volatile boolean initialized = false;
    public static final ConfigPresenter instance = new ConfigPresenter();

    public static final Gson gson = new Gson();

    public static ConditionVariable readyCondition = new ConditionVariable();

    public static Object lock = new Object();

    /**
     * Maps a section key to its function keys and their raw JSON; a section may also carry a
     * numeric "utime" entry, which getMapUtime reads.
     */
    public static HashMap<String, Map<String, JsonElement>> remoteConfigCache = new HashMap<>();

    public static final HashMap<String, HashMap<String, FunctionConfig>> functionCache = new HashMap<>();

    public static final Lazy functionUpdateListeners = ql.c(FunctionListenersFactory.INSTANCE);

    public static final Lazy fetchListeners = ql.c(FetchListenersFactory.INSTANCE);

    public static final Lazy configUpdateListeners = ql.c(UpdateListenersFactory.INSTANCE);

    public static String lastRemoteVersion = "";

    public void fetchConfig() {
        if (!initialized) {
            readyCondition.block();
        }
        // Only one request runs at a time; a call made while one is pending returns without
        // notifying anyone.
        if (pendingRequest != null) {
            return;
        }

        if (initConfig != null && NetworkMonitor.isNetworkAvailable(initConfig.context)) {
            String configContentVer = initConfig.versionProvider != null
                    ? initConfig.versionProvider.getVersion() : null;
            if (configContentVer == null) {
                configContentVer = "";
            }
            String sectionUtimes = "";
            // section_utimes is filled only when the provided content version equals
            // lastRemoteVersion and the cache has sections; each entry is the section key, an
            // underscore and that section's utime, for example "home_120", or "home_0" when home
            // has no utime.
            if (Intrinsics.c(configContentVer, lastRemoteVersion)) {
                ArrayList<String> list = new ArrayList<>();
                synchronized (lock) {
                    for (Map.Entry<String, Map<String, JsonElement>> entry : remoteConfigCache.entrySet()) {
                        list.add(entry.getKey() + "_" + instance.getMapUtime(entry.getValue()));
                    }
                }
                if (!list.isEmpty()) {
                    sectionUtimes = CollectionsKt.X(list, ",", null, null, 0, null, null, 62);
                }
            }
            long startTime = System.currentTimeMillis();
            ConfigRequestCallback callback = new ConfigRequestCallback(configContentVer, startTime);
            HttpRequest.Builder<String> builder = new HttpRequest.Builder<>();
            Checks.checkNotNull(initConfig, "please call init method first");
            builder.baseUrl = initConfig.baseUrl;
            builder.path = initConfig.path;
            builder.method = 2;
            builder.callback = new CallbackAdapter<>(2, callback);
            builder.cacheEnabled = false;

            Map<String, String> params = NetworkManager.getAllPublicParams();
            params.put("section_utimes", sectionUtimes);
            builder.params = params;
            builder.converter = StringConverter.create();

            // Recorded before start so that a fetchConfig arriving while this request runs returns
            // early.
            pendingRequest = new ConfigRequest(builder, null);
            pendingRequest.start();
        } else {
            // With no options or no network, fetch listeners hear false on the main handler and no
            // request is made.
            notifyFetchFailed();
        }
    }

    /**
     * 合并拉取到的配置并通知变化
     */
    public void applyRemoteConfig(String remoteConfigString) {
        String allConfigStr;

        // A parse failure gives null, which skips the merge but still posts ConfigChangeNotifier
        // below with empty lists.
        Map<String, Map<String, JsonElement>> configs = parseConfig(remoteConfigString);
        List<String> keys = new ArrayList<>();
        List<String> funKeys = new ArrayList<>();
        if (configs != null && !configs.isEmpty()) {
            synchronized (lock) {
                for (Map.Entry<String, Map<String, JsonElement>> entry :
                        configs.entrySet()) {
                    Map<String, JsonElement> remoteMap = remoteConfigCache.get(entry.getKey());
                    for (Map.Entry<String, JsonElement> inEntry :
                            entry.getValue().entrySet()) {
                        // A section that was not cached before reports every function it contains.
                        // In a cached section a function counts as changed when it was absent, or
                        // when the old and new values are both JSON objects with different utime
                        // values. Example: old home {a utime 1, b utime 2}, new home {a utime 1, b
                        // utime 3, c} yields home/b and home/c.
                        if (remoteMap != null) {
                            JsonElement oldData = remoteMap.get(inEntry.getKey());
                            JsonElement newData = inEntry.getValue();
                            boolean diff = oldData == null || (oldData.isJsonObject()
                                    && newData.isJsonObject()
                                    && getElementUtime(oldData) != getElementUtime(newData));
                            if (!diff) {
                                continue;
                            }
                        }
                        keys.add(entry.getKey());
                        funKeys.add(inEntry.getKey());
                    }

                    // 如果老配置包含新配置中没有的，也通知对应的改变
                    if (remoteMap != null) {
                        for (Map.Entry<String, JsonElement> inEntry : remoteMap.entrySet()) {
                            if (entry.getValue().get(inEntry.getKey()) == null) {
                                keys.add(entry.getKey());
                                funKeys.add(inEntry.getKey());
                            }
                        }
                    }
                }
                // putAll replaces each whole section present in the reply and keeps the sections
                // the reply omitted; clearing functionCache makes getFunctionConfig rebuild its
                // views from the new data.
                remoteConfigCache.putAll(configs);
                functionCache.clear();
            }
            computeMaxUtime();
        }

        if (!funKeys.isEmpty()) {
            synchronized (lock) {
                allConfigStr = gson.toJson(remoteConfigCache);
            }
            // Config update listeners run on the calling thread and receive the whole cache
            // serialised as JSON, and only when at least one function changed.
            for (ConfigUpdateListener listener :
                    (ArrayList<ConfigUpdateListener>) ((SynchronizedLazyImpl) configUpdateListeners).getValue()) {
                listener.onConfigUpdate(allConfigStr);
            }
        }

        // Posted even when nothing changed, because it also reports a successful fetch to the
        // fetch listeners.
        ConfigChangeNotifier task = new ConfigChangeNotifier(funKeys, keys);
        AppExecutors.mainHandler.post(task);
    }

    public void notifyFetchFailed() {
        FetchFailNotifier task = FetchFailNotifier.INSTANCE;
        AppExecutors.mainHandler.post(task);
    }

    public Map<String, Map<String, JsonElement>> parseConfig(String data) {
        Type type1 = new TypeToken<Map<String, Map<String, JsonElement>>>() {
        }.getType();
        Map<String, Map<String, JsonElement>> config = null;
        try {
            config = gson.fromJson(data, type1);
        } catch (Exception e) {
            LogUtil.error("config", "gson parse error!", e);
            c51.f("config_data_parse_fail")
                    .b("reason", e.toString())
                    .b("item_name", data)
                    .a(initConfig.statReporter);
        }
        // Returns null when Gson throws; the failure is first logged and reported together with
        // the raw data.
        return config;
    }

    /**
     * 获取某个配置项的值
     */
    public FunctionConfig getFunctionConfig(String sectionKey, String functionKey) {
        if (!initialized) {
            readyCondition.block();
        }
        // An entry is created on its first request and cached even when the section or function is
        // missing, in which case the FunctionConfig is built with a null element.
        synchronized (lock) {
            HashMap<String, FunctionConfig> challengeCache = functionCache.get(sectionKey);
            if (challengeCache == null) {
                challengeCache = new HashMap<>();
                functionCache.put(sectionKey, challengeCache);
            }
            FunctionConfig function = challengeCache.get(functionKey);
            if (function == null) {
                Map<String, JsonElement> funConfig = remoteConfigCache.get(sectionKey);
                function = new FunctionConfig(sectionKey, functionKey,
                        funConfig != null ? funConfig.get(functionKey) : null);
                challengeCache.put(functionKey, function);
            }
            return function;
        }
    }

    /**
     * Returns 0 when the element is not an object or its "utime" field is absent or not a number,
     * so a missing utime and a zero utime compare equal.
     */
    public long getElementUtime(JsonElement elem) {
        long utime = 0;
        if (elem.isJsonObject()) {
            JsonElement timeElement = elem.getAsJsonObject().get("utime");
            if (timeElement != null && timeElement.isJsonPrimitive()
                    && timeElement.getAsJsonPrimitive().isNumber()) {
                utime = timeElement.getAsJsonPrimitive().getAsLong();
            }
        }
        return utime;
    }

    /**
     * Applies the same rule to a section map: a null map, or a missing or non-numeric "utime",
     * gives 0.
     */
    public long getMapUtime(Map<String, ? extends JsonElement> bundle) {
        if (bundle == null) {
            return 0;
        }
        long utime = 0;
        JsonElement timeElement = bundle.get("utime");
        if (timeElement != null && timeElement.isJsonPrimitive()
                && timeElement.getAsJsonPrimitive().isNumber()) {
            utime = timeElement.getAsJsonPrimitive().getAsLong();
        }
        return utime;
    }

    public void computeMaxUtime() {
        // Starting at -1 means an empty cache leaves the value at -1, while any section, even one
        // without a utime, raises it to at least 0.
        long maxUtime = -1;
        synchronized (lock) {
            for (Map.Entry<String, Map<String, JsonElement>> entry : remoteConfigCache.entrySet()) {
                long utime = instance.getMapUtime(entry.getValue());
                maxUtime = Math.max(utime, maxUtime);
            }
        }
    }


}
