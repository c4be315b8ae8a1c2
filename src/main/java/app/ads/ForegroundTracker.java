/*
 * Tracks whether the app is in the foreground by watching activity start and stop callbacks, and
 * keeps the answer in inForeground. A start always marks foreground. A stop asks ActivityManager
 * for this process's importance and counts IMPORTANCE_FOREGROUND, or a true isForegroundForced, as
 * still foreground. Only real changes are reported, and only while enabled is true: first to the
 * overridable onForegroundChanged hook, then to the optional listener. Changes seen while disabled
 * still update inForeground but are never reported afterwards.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public boolean enabled;
    public ForegroundListener listener;
    public boolean inForeground;

    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    /**
     * Subclasses can return true so that no stop ever counts as leaving the foreground.
     */
    public boolean isForegroundForced() {
        return false;
    }

    /**
     * Empty hook, called before the listener on each reported change; subclasses override it to
     * react.
     */
    public void onForegroundChanged(boolean isForeground) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        // Repeated starts, such as a second activity starting, change nothing because the flag is
        // already true.
        if (!this.inForeground) {
            this.inForeground = true;
            if (this.enabled) {
                onForegroundChanged(true);
                // Read into a local once so the null check and the call use the same reference.
                ForegroundListener listener = this.listener;
                if (listener != null) {
                    listener.onForegroundChanged(true);
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        // getMyMemoryState fills in importance for this process. A value of 100 is
        // IMPORTANCE_FOREGROUND, so another still-visible activity keeps the app in the
        // foreground.
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        boolean isForegroundForced = (runningAppProcessInfo.importance == 100) || isForegroundForced();
        // When the last visible activity stops, importance is no longer 100, the result is false
        // unless forced, and inForeground flips. A stop while already in the background reports
        // nothing.
        if (this.inForeground != isForegroundForced) {
            this.inForeground = isForegroundForced;
            if (this.enabled) {
                onForegroundChanged(isForegroundForced);
                ForegroundListener listener = this.listener;
                if (listener != null) {
                    listener.onForegroundChanged(isForegroundForced);
                }
            }
        }
    }
}
