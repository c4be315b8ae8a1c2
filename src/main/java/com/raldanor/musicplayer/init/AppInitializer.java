/*
 * Startup initializer, run after StatisticsInitializer, that launches VersionReporter on the app
 * coroutine scope and returns without waiting for it.
 */
package com.raldanor.musicplayer.init;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import b5.AppCoroutines;
import b5.ServiceHelper;

import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class AppInitializer implements Initializer {
    public static final int $stable = 0;

    @Override // androidx.startup.Initializer
    public List<Class<? extends Initializer<?>>> dependencies() {
        return ServiceHelper.singletonListOf(StatisticsInitializer.class);
    }

    public void initialize(Context context) {
        Intrinsics.h(context, "context");
        // The job is launched rather than run inline, so create returns at once. The mask 2 leaves
        // launch's start argument at its default, and the 0 passed for it is ignored.
        BuildersKt.launch(AppCoroutines.getAppScope(), Dispatchers.b, 0, new VersionReporter(context, null), 2, null);
    }

    @Override // androidx.startup.Initializer
    public Object create(Context context) {
        initialize(context);
        return Unit.a;
    }
}
