/*
 * Startup initializer with no dependencies that configures the network service and the JVM-wide
 * HTTPS defaults. It reads the proxy preferences, builds a NetConfig with the app name, device
 * info provider, crash reporter, client key and proxy settings, and passes it to NetworkService.
 * It then replaces the default SSL socket factory and hostname verifier for HttpsURLConnection
 * instances created afterwards.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import b5.ServiceHelper;

import kotlin.properties.ReadWriteProperty;

import com.raldanor.musicplayer.utils.crash.CrashReporterImpl;
import com.raldanor.nw.publish.config.NetConfig;
import com.raldanor.nw.utils.CustomHostnameVerifier;
import com.raldanor.nw.utils.TLSSocketFactory;

import kotlin.reflect.KProperty;

import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Unit;

import nb.ClientInfo;

import kotlin.collections.EmptyList;

import app.ignorepath.AppPreferences;
import v8.Preference.Delegate.StringDelegate;

import wd.NetworkService;

import zc.DeviceInfoProvider;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class NetInitializer implements Initializer {
    public static final int $stable = 0;

    @Override // androidx.startup.Initializer
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No dependencies, so startup can run it before ActivationInitializer, which lists it as a
        // dependency.
        return EmptyList.t;
    }

    public void initialize(Context context) {
        int port;
        Intrinsics.h(context, "context");
        CrashReporterImpl crashReporter = new CrashReporterImpl();
        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.INSTANCE;
        String str = null;
        AppPreferences appConfig = AppPreferences.INSTANCE;
        boolean proxyOpen = appConfig.isProxyEnabled();
        // With the proxy off, the port is -1 and the host is null. With it on, the stored port is
        // used, and an empty stored host still leaves the host null.
        if (proxyOpen) {
            port = appConfig.getProxyPort();
            Objects.requireNonNull(appConfig);
            ReadWriteProperty proxyHostPref = AppPreferences.proxyHostPref;
            KProperty<Object> property = AppPreferences.delegatedProperties[2];
            String host = (String) ((StringDelegate) proxyHostPref).getValue(appConfig, property);
            if (!TextUtils.isEmpty(host)) {
                str = host;
            }
        } else {
            port = -1;
        }
        NetConfig netConfig = new NetConfig(null);
        netConfig.appName = "muso";
        netConfig.b = true;
        netConfig.c = false;
        netConfig.d = false;
        netConfig.i = 0;
        netConfig.j = 0;
        netConfig.k = null;
        netConfig.l = null;
        netConfig.deviceInfoProvider = deviceInfoProvider;
        netConfig.crashReporter = crashReporter;
        netConfig.e = null;
        netConfig.n = null;
        netConfig.o = null;
        netConfig.proxyEnabled = proxyOpen;
        netConfig.e = ClientInfo.getClientKey();
        netConfig.proxyPort = port;
        netConfig.proxyHost = str;
        ((NetworkService) ServiceHelper.getService(NetworkService.class)).initNetwork(netConfig);
        // A failure creating either object is printed and swallowed, so startup continues. If the
        // factory is set but the verifier fails, only the factory changes.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new TLSSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new CustomHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.startup.Initializer
    public Object create(Context context) {
        initialize(context);
        return Unit.a;
    }
}
