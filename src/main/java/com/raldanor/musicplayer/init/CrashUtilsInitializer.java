/*
 * Startup initializer, run after ActivationInitializer, that initializes whichever crash collector
 * and reporter are present. It then installs CrashHandler as the process-wide default uncaught
 * exception handler.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;


import java.util.List;

import kotlin.Unit;

import app.logging.Logger;

import app.crash.CrashCollector;
import app.crash.CrashHandler;
import app.crash.CrashComponents;
import app.crash.CrashReporter;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class CrashUtilsInitializer implements Initializer {
    public static final int $stable = 0;

    @Override // androidx.startup.Initializer
    public List<Class<? extends Initializer<?>>> dependencies() {
        return ServiceHelper.singletonListOf(ActivationInitializer.class);
    }

    public void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CrashCollector crashCollector = CrashComponents.collector;
        // Either component may be null; a missing one is skipped without error.
        if (crashCollector != null) {
            crashCollector.init();
        }
        CrashReporter errorCollector = CrashComponents.reporter;
        if (errorCollector != null) {
            errorCollector.init();
        }
        Logger.log("CrashUtils", "init CrashUtils");
        CrashHandler crashHandler = CrashHandler.INSTANCE;
        // The previous default handler is saved before CrashHandler replaces it. Swapping these
        // two lines, or calling initialize twice, would store CrashHandler as its own saved
        // handler.
        CrashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Override // androidx.startup.Initializer
    public Object create(Context context) {
        initialize(context);
        return Unit.INSTANCE;
    }
}
