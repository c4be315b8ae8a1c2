/*
 * androidx.startup initializer that configures and starts the activation service after
 * NetInitializer and StatisticsInitializer. initialize builds an ActivationConfig from the API
 * host and three fixed device endpoint paths, and rejects any empty value. While activation has
 * not yet been reported, it also adds ActivationDataListener to the shared referrer listener list
 * before starting the service. Referrer results come in through dispatchReferrer, which passes
 * them to every registered listener and then logs the referrer, pub and subpub.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.j_2;
import androidx.startup.Initializer;

import b5.LazyFactory;
import b5.ServiceHelper;

import id.ActivationDataListener;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import o2.ActivationDeviceInfo;

import app.logging.Logger;

import app.util.SettingsStore;

import app.ignorepath.AppPreferences;
import v8.BuildInfo;

import va.ReferrerDetails;

import x7.ActivationService;

import y7.ActivationConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class ActivationInitializer implements Initializer {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(null);
    /**
     * One mutable list shared through the companion. ListenersFactory creates it as an empty
     * ArrayList on first access.
     */
    private static final Lazy<List<ReferrerListener>> listeners$delegate = LazyFactory.lazy(ListenersFactory.INSTANCE);

    @Override // androidx.startup.Initializer
    public List<Class<? extends Initializer<?>>> dependencies() {
        // Startup runs both listed initializers before this one.
        return ServiceHelper.listOf(new Class[]{NetInitializer.class, StatisticsInitializer.class});
    }

    public interface ReferrerListener {
        void onReferrer(ReferrerDetails details);
    }

    /**
     * Listeners are called in the order they were added, before the log lines. An exception from
     * one listener skips the remaining listeners and the logging.
     */
    private static void notifyReferrer(ReferrerDetails details) {
        String referrer = details.getReferrer();
        for (ReferrerListener referrerListener : Companion.getListeners()) {
            referrerListener.onReferrer(details);
        }
        Logger.e("ActivationInitializer", "**********************");
        Logger.e("ActivationInitializer", "referrer: " + referrer);
        Logger.e("ActivationInitializer", "pub: " + details.getPub());
        Logger.e("ActivationInitializer", "subpub: " + details.getSubpub());
        Logger.e("ActivationInitializer", "**********************");
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final List<ReferrerListener> getListeners() {
            return (List) ActivationInitializer.listeners$delegate.getValue();
        }
    }

    public void initialize(Context context) {
        Intrinsics.h(context, "context");
        ActivationService activationService = (ActivationService) ServiceHelper.getService(ActivationService.class);
        boolean debug = BuildInfo.isDebug();
        String apiHost = getApiHost();
        String didUrlPath = getDidUrlPath();
        String installUrlPath = installUrlPath();
        String signinUrlPath = signinUrlPath();
        ActivationDeviceInfo deviceInfoProvider = ActivationDeviceInfo.INSTANCE;
        ActivationConfig config = new ActivationConfig(null);
        // Any null or empty host or path throws before any config field is filled. The current
        // getters all return non-empty constants, so this only catches changes to them.
        if (TextUtils.isEmpty(apiHost) || TextUtils.isEmpty(didUrlPath) || TextUtils.isEmpty(installUrlPath) || TextUtils.isEmpty(signinUrlPath)) {
            throw new IllegalArgumentException(j_2.a(android.support.v4.media.d_2.b("host/path can not be empty! apiHost: ",
                    apiHost, ", getDidPath: ", didUrlPath, ", installPath: "), installUrlPath, ", signinPath: ", signinUrlPath));
        }
        // Fields named by single letters are set to fixed values; only the named fields come from
        // the values above.
        config.a = false;
        config.debug = debug;
        config.apiHost = apiHost;
        config.didUrlPath = didUrlPath;
        config.installUrlPath = installUrlPath;
        config.signinUrlPath = signinUrlPath;
        config.n = null;
        config.r = null;
        config.b = true;
        config.h = false;
        config.c = "";
        config.d = false;
        config.e = "";
        config.f = true;
        config.g = false;
        config.i = false;
        config.o = null;
        config.p = null;
        config.q = null;
        config.s = null;
        config.u = null;
        config.v = false;
        config.w = null;
        config.x = true;
        config.deviceInfo = deviceInfoProvider;
        config.z = null;
        ActivationDataListener activationDataListener = ActivationDataListener.INSTANCE;
        // Adds the data listener only while activation is unreported, and before init, so it is
        // already in the list when the service starts.
        if (!SettingsStore.INSTANCE.isActivationReported()) {
            Companion companion = Companion;
            Objects.requireNonNull(companion);
            companion.getListeners().add(activationDataListener);
        }
        activationService.init(config);
    }

    @Override // androidx.startup.Initializer
    public Object create(Context context) {
        initialize(context);
        // Startup keeps this return value; Unit means the initializer produces no component.
        return Unit.a;
    }

    /**
     * Public entry for referrer results; it delegates to the private notifier.
     */
    public static void dispatchReferrer(ReferrerDetails details) {
        notifyReferrer(details);
    }

    public final String getDidUrlPath() {
        return "/api/dev/device/get_did2";
    }

    public final String installUrlPath() {
        return "/api/dev/device/install2";
    }

    public final String signinUrlPath() {
        return "/api/dev/device/signin2";
    }

    public final String getApiHost() {
        // Read on each call: the test host when the test-environment preference is on, otherwise
        // the HTTPS production host.
        return AppPreferences.INSTANCE.isTestEnvironment() ? "http://test-api.service.example:8001" : "https://api.service.example";
    }
}
