/*
 * Startup initializer, run after StatisticsInitializer, that sets up the download subsystem once
 * per process. It builds a DownloadConfig and applies it in order: the task key factory, the
 * shared OkHttp client, the download directory and task limit, and the interceptor chains. Next
 * come the cache manager with its own database and an async init job, then the download and
 * repository databases with a task-restore job, and finally a network callback. State is held in
 * static fields of DownloadManager, DownloadHttp, DownloadSettings, CacheManager, DownloadDb and
 * DownloadRepository. DownloadManager.configured is set last.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import b5.DebugUtils;
import b5.DownloadHttp;
import b5.ServiceHelper;

import bb.DownloadRepository;
import bb.DownloadScope;
import bb.RestoreTasksJob;

import com.raldanor.browser.download.Download;
import com.raldanor.dl.db.DownloadDatabase;
import com.raldanor.dl.stream.TLSSocketFactory;
import com.raldanor.efh.ExtFileHelper;

import app.cache2.CacheConfig;
import db.CacheInitJob;
import app.cache2.CacheManager;

import gb.DownloadDb;
import gb.DownloadSettings;
import gb.NetworkState;

import hb.DebugInterceptor;
import hb.DefaultInterceptor;
import hb.TerminalInterceptor;

import ib.RequestHeaderInterceptor;
import ib.ResponseInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jb.DefaultTaskKeyFactory;
import jb.DownloadConfig;
import jb.DownloadInterceptor;
import jb.DownloadManager;
import jb.NetworkInterceptor;
import jb.TaskKeyFactory;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import k5.CommonEnv;
import k5.DownloadLogger;

import kb.HttpClientSetting;

import kotlin.Unit;

import pe.TaskKeyProvider;

import okhttp3.OkHttpClient;

import app.ignorepath.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class DownloadInitializer implements Initializer {
    public static final int $stable = 0;

    @Override // androidx.startup.Initializer
    public List<Class<? extends Initializer<?>>> dependencies() {
        return ServiceHelper.singletonListOf(StatisticsInitializer.class);
    }

    public void initialize(Context context) {
        Intrinsics.h(context, "context");
        Download download = Download.INSTANCE;
        DownloadManager downloadManager = DownloadManager.INSTANCE;
        // Extra interceptors handed to the config, empty here. Those from config.interceptors are
        // added after the debug interceptor and before the default and terminal ones.
        ArrayList<DownloadInterceptor> extraInterceptors = new ArrayList<>();
        TaskKeyFactory taskKeyFactory = new DefaultTaskKeyFactory();
        boolean proxyEnabled = AppPreferences.INSTANCE.isProxyEnabled();
        File cacheDirFile = CommonEnv.context.getCacheDir();
        Intrinsics.g(cacheDirFile, "getContext().cacheDir");
        // Cache limits: 1073741824 bytes is 1 GiB in total and 134217728 bytes is 128 MiB for
        // taskMaxCacheSize, which passes the total-greater-than-per-task check below.
        CacheConfig cacheConfig = new CacheConfig(cacheDirFile, 1073741824L, 134217728L, null);
        // Takes the empty interceptor list, key factory, proxy flag and cache config built above;
        // later steps read the config back through its fields.
        DownloadConfig config = new DownloadConfig(null, 5, cacheConfig, extraInterceptors, null, null, null, taskKeyFactory, false, proxyEnabled, "https://api.media.example/", null, 0, 0, -1, true, null);
        // Throws when DownloadManager.configured is already true, so a second initialize in the
        // same process fails before changing anything.
        if (!(!DownloadManager.configured)) {
            throw new IllegalStateException("DownloadManager can't config again!".toString());
        }
        DownloadLogger.log("DownloadManger config = " + config);
        TaskKeyFactory taskKeyFactory2 = config.taskKeyFactory;
        Intrinsics.i(taskKeyFactory2, "taskKeyFactory");
        TaskKeyProvider.factory = taskKeyFactory2;
        // Builds one client and publishes it through DownloadHttp.client with the initialized flag
        // set.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.b(20000L, TimeUnit.MILLISECONDS);
        builder.c(HttpClientSetting.INSTANCE);
        // If the TLS socket factory or its trust managers cannot be created, the exception is
        // dropped and the client keeps OkHttp's default TLS setup.
        try {
            builder.sslSocketFactory(new TLSSocketFactory(), TLSSocketFactory.Companion.getTrustManagers()[0]);
        } catch (Exception unused) {
        }
        DownloadHttp.client = new OkHttpClient(builder);
        DownloadHttp.initialized = true;
        DownloadSettings downloadSettings = DownloadSettings.INSTANCE;
        File downloadDir = config.downloadDir;
        // A null downloadDir leaves DownloadSettings.downloadDir unchanged. An existing path must
        // be a directory, and a missing one is created first.
        if (downloadDir != null) {
            if (downloadDir.exists()) {
                if (!downloadDir.isDirectory()) {
                    throw new IllegalStateException("DownloadDir should be a directory !".toString());
                }
            } else {
                Context context2 = CommonEnv.context;
                Intrinsics.d(context2, "CommonEnv.getContext()");
                ExtFileHelper.instance.ensureDirExists(context2, downloadDir);
            }
            DownloadSettings.downloadDir = downloadDir;
        }
        int maxDownloadTask = config.maxDownloadTask;
        // The limit must lie in 1..6 inclusive; 0 or 7 throws here, after the HTTP client has
        // already been set.
        if (!(1 <= maxDownloadTask && 6 >= maxDownloadTask)) {
            throw new IllegalStateException("maxDownloadTask should between 1..6 !".toString());
        }
        DownloadSettings.maxDownloadTask = maxDownloadTask;
        // Interceptor order: debug (debug builds only), the configured extras, default, and
        // terminal last.
        if (DebugUtils.isDebug()) {
            DownloadSettings.interceptors.add(new DebugInterceptor());
        }
        List<DownloadInterceptor> list = config.interceptors;
        if (list != null) {
            DownloadSettings.interceptors.addAll(list);
        }
        DownloadSettings.interceptors.add(new DefaultInterceptor());
        DownloadSettings.interceptors.add(new TerminalInterceptor());
        List<NetworkInterceptor> list2 = DownloadSettings.networkInterceptors;
        list2.add(new RequestHeaderInterceptor());
        list2.add(new ResponseInterceptor());
        DownloadSettings.p = config.l;
        DownloadSettings.q = config.q;
        DownloadSettings.c = config.i;
        DownloadSettings.d = config.j;
        DownloadSettings.f = config.p;
        DownloadSettings.e = config.o;
        CacheManager cacheManager = CacheManager.INSTANCE;
        CacheConfig config2 = config.cacheConfig;
        Intrinsics.i(config2, "cacheConfig");
        // CacheManager is also one-shot: a non-null config means it was already set up, and this
        // throws.
        if (!(CacheManager.config == null)) {
            throw new IllegalStateException("CacheManage cannot be initialized repeatedly!".toString());
        }
        if (!(config2.maxCacheSize > 0)) {
            throw new IllegalStateException("CacheConfig maxCacheSize must > 0".toString());
        }
        if (!(config2.taskMaxCacheSize > 0)) {
            throw new IllegalStateException("CacheConfig taskMaxCacheSize must > 0".toString());
        }
        // Total size must be strictly greater than the per-task size; 1 GiB against 128 MiB
        // passes, equal sizes fail.
        if (!(config2.maxCacheSize > config2.taskMaxCacheSize)) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // The cache directory may be absent, but if it exists it must be a directory.
        if (!(!config2.cacheDir.exists() || config2.cacheDir.isDirectory())) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Cache files go in an xdownload subfolder that is created when missing. The stored
        // CacheConfig points at this subfolder, not at the cache directory itself.
        File file = new File(config2.cacheDir, "xdownload");
        if (!file.exists()) {
            Context context3 = CommonEnv.context;
            Intrinsics.d(context3, "CommonEnv.getContext()");
            ExtFileHelper.instance.ensureDirExists(context3, file);
        }
        CacheManager.config = new CacheConfig(file, config2.maxCacheSize, config2.taskMaxCacheSize, null, 8);
        // Order: config is assigned before the latch is closed and before the database is opened
        // and the init job is launched.
        CacheManager.initLatch.close();
        DownloadDatabase.Companion companion = DownloadDatabase.Companion;
        CacheManager.database = companion.getDatabase(config2.dbDir);
        // CacheInitJob runs in GlobalScope; initialize does not wait for it to finish.
        BuildersKt.launch(GlobalScope.t, null, 0, new CacheInitJob(null), 3, null);
        DownloadDb downloadDb = DownloadDb.INSTANCE;
        // DownloadDb and DownloadRepository each get their database through getDatabase with
        // config.dbDir.
        DownloadDb.database = companion.getDatabase(config.dbDir);
        DownloadRepository repository = DownloadRepository.INSTANCE;
        File dbDir = config.dbDir;
        Objects.requireNonNull(repository);
        DownloadRepository.database = companion.getDatabase(dbDir);
        DownloadRepository.initLatch.close();
        // Task restoration is launched only after the repository database is assigned and its
        // latch closed.
        BuildersKt.launch(DownloadScope.INSTANCE.getScope(), null, 0, new RestoreTasksJob(null), 3, null);
        NetworkState networkState = NetworkState.INSTANCE;
        NetworkState.Callback callback = DownloadRepository.networkCallback;
        Intrinsics.i(callback, "callback");
        ArrayList<NetworkState.Callback> callbacks = NetworkState.callbacks;
        // The contains check keeps the repository's callback from being added twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        // Reached only when every step above succeeded; any earlier exception leaves this flag
        // false.
        DownloadManager.configured = true;
    }

    @Override // androidx.startup.Initializer
    public Object create(Context context) {
        initialize(context);
        return Unit.a;
    }
}
