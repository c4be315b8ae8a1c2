/*
 * Adapts a Compose managed launcher to the plain ActivityResultLauncher type. The contract, launch
 * and unregister calls all go to the wrapped launcher, and an extra callback runs after each
 * launch. Callers can then hand this launcher to code that expects the standard type and still
 * hook the moment a launch is made.
 */
package com.raldanor.musicplayer.utils;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.app.ActivityOptionsCompat;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class ActivityResultLauncherImpl<I, O> extends ActivityResultLauncher<I> {
    /**
     * Reuses the stability value of the wrapped launcher type, since that launcher is this class's
     * only state that matters.
     */
    public static final int $stable = ManagedActivityResultLauncher.$stable;
    private final ManagedActivityResultLauncher<I, O> managedActivityResultLauncher;
    private final Function0<Unit> startLaunch;

    public ActivityResultLauncherImpl(ManagedActivityResultLauncher<I, O> managedActivityResultLauncher, Function0<Unit> startLaunch) {
        Intrinsics.checkNotNullParameter(managedActivityResultLauncher, "managedActivityResultLauncher");
        Intrinsics.checkNotNullParameter(startLaunch, "startLaunch");
        this.managedActivityResultLauncher = managedActivityResultLauncher;
        this.startLaunch = startLaunch;
    }

    // Bit 2 of the mask selects the no-op launch callback.
    public ActivityResultLauncherImpl(ManagedActivityResultLauncher managedActivityResultLauncher, Function0 function0, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, a mask of 2 uses EmptyLaunchAction.INSTANCE whatever function0 holds, while
        // a mask of 0 keeps function0.
        this(managedActivityResultLauncher, (i & 2) != 0 ? EmptyLaunchAction.INSTANCE : function0);
    }

    @Override // androidx.activity.result.ActivityResultLauncher
    public ActivityResultContract<I, ?> getContract() {
        return this.managedActivityResultLauncher.getContract();
    }

    @Override // androidx.activity.result.ActivityResultLauncher
    public void launch(I input, ActivityOptionsCompat options) {
        // The callback runs only after the wrapped launch returns, so if launch throws,
        // startLaunch is not invoked.
        this.managedActivityResultLauncher.launch(input, options);
        this.startLaunch.invoke();
    }

    @Override // androidx.activity.result.ActivityResultLauncher
    public void unregister() {
        this.managedActivityResultLauncher.unregister();
    }
}
