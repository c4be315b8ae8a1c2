/*
 * Sets up the remote configuration client once NetInitializer has run. It builds one NetConfig
 * with the test or production host and shares it with two consumers. ConfigSync gets an IPC cache
 * file and content observers on three URIs. ConfigPresenter gets a local cache file and a
 * signature file, and then a ConfigFetchTask is queued on the shared executor. Each consumer's
 * block is skipped when its static flag is already set.
 */
package com.raldanor.musicplayer.init;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import b5.ServiceHelper;

import com.raldanor.recg.ConfigPresenter;

import java.io.File;
import java.util.List;

import le.ConfigFetchTask;
import le.ConfigListener;

import me.ConfigSync;

import kotlin.Unit;

import ne.NetConfig;

import oa.AppExecutors;

import v8.AppEnvironment;

@StabilityInferred(parameters = 0)
public final class RemoteInitializer implements Initializer {
    public static final int $stable = 0;

    public void initialize(Context context) {
        // Debug builds use 300 as the timeout and others use 900. The same value is later passed
        // to the ConfigSync listener.
        long timeout = AppEnvironment.INSTANCE.isDebug() ? 300 : 900;
        NetConfig.Builder builder = new NetConfig.Builder(context);
        builder.host = AppEnvironment.INSTANCE.isTestEnv() ? "http://test-api.service.example:8001" : "https://api.service.example";
        builder.checkUpdatePath = "/api/appconfig/config/get";
        builder.timeout = timeout;
        NetConfig netConfig = new NetConfig(builder, null);
        //初始化ConfigSync
        ConfigSync.netConfig = netConfig;
        // Files go under <external files dir>/config. When getExternalFilesDir returns null or
        // throws, the internal files dir is used instead.
        Context syncContext = netConfig.context;
        File syncFilesDir;
        try {
            syncFilesDir = syncContext.getExternalFilesDir(null);
        } catch (Exception e) {
            e.printStackTrace();
            syncFilesDir = null;
        }
        File syncConfigDir = new File(syncFilesDir == null ? syncContext.getFilesDir() : syncFilesDir, "config");
        if (!syncConfigDir.exists()) {
            syncConfigDir.mkdirs();
        }
        ConfigSync.ipcUpdateCacheFile = new File(syncConfigDir, "conf_ipc_update_cache");
        // Setting the flag first keeps a second initialize from registering the observer again.
        // All three URIs also watch their descendants and share one observer.
        if (!ConfigSync.observerRegistered) {
            ConfigSync.observerRegistered = true;
            ContentResolver contentResolver = syncContext.getContentResolver();
            contentResolver.registerContentObserver((Uri) ConfigSync.configUri.getValue(), true, ConfigSync.observer);
            ContentResolver contentResolver1 = syncContext.getContentResolver();
            contentResolver1.registerContentObserver((Uri) ConfigSync.updateUri.getValue(), true, ConfigSync.observer);
            ContentResolver contentResolver2 = syncContext.getContentResolver();
            contentResolver2.registerContentObserver((Uri) ConfigSync.cacheUri.getValue(), true, ConfigSync.observer);
            ConfigListener listener = ConfigSync.listener;
            // The listener is optional, and when none is set the timeout is simply not reported.
            if (listener != null) {
                listener.onConfigInit(netConfig.timeout);
            }
        }

        if (!ConfigPresenter.initialized) {
            ConfigPresenter.netConfig = netConfig;
            Context presenterContext = netConfig.context;
            File presenterFilesDir;
            try {
                presenterFilesDir = presenterContext.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();
                presenterFilesDir = null;
            }
            // The same config directory is resolved again here and for the signature file, so all
            // three config files end up in one folder.
            File localCacheDir = new File(presenterFilesDir == null ? presenterContext.getFilesDir() : presenterFilesDir, "config");
            if (!localCacheDir.exists()) {
                localCacheDir.mkdirs();
            }
            ConfigPresenter.localCacheFile = new File(localCacheDir, "remote_local_cache.conf");
            Context signatureContext = netConfig.context;
            File signatureFilesDir = null;
            try {
                signatureFilesDir = signatureContext.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File signatureDir = new File(signatureFilesDir == null ? signatureContext.getFilesDir() : signatureFilesDir, "config");
            if (!signatureDir.exists()) {
                signatureDir.mkdirs();
            }
            ConfigPresenter.signatureFile = new File(signatureDir, "conf_update_signature");
            // The fetch task is queued only after netConfig and both file fields have been
            // assigned.
            AppExecutors.executor.execute(ConfigFetchTask.INSTANCE);
        }
    }

    @Override
    public Object create(Context context) {
        initialize(context);
        return Unit.INSTANCE;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Lists NetInitializer as a dependency so the startup library initializes it first.
        return ServiceHelper.dependenciesOf(NetInitializer.class);
    }
}
