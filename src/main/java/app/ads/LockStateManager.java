/*
 * Singleton that keeps two lock flags and pushes changes in their combined state to every pending
 * ad session's web view.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

public final class LockStateManager {
    @SuppressLint({"StaticFieldLeak"})
    public static final LockStateManager instance = new LockStateManager();
    public WeakReference<Context> contextRef;
    public boolean locked = false;
    public boolean unlocked = false;

    public final void updateLockState(boolean newLocked, boolean newUnlocked) {
        // Only the either-flag state counts: going from locked only to unlocked only is true to
        // true, so the method returns early and the fields keep their old values.
        if ((newUnlocked || newLocked) == (this.unlocked || this.locked)) {
            return;
        }
        String str;
        this.locked = newLocked;
        this.unlocked = newUnlocked;
        Iterator it = Collections.unmodifiableCollection(ListenerRegistry.instance.pendingItems).iterator();
        while (it.hasNext()) {
            WebViewBridge bridge = ((AdSession) it.next()).bridge;
            boolean anyLocked = newUnlocked || newLocked;
            // Sessions whose web view has been collected are skipped.
            if (bridge.webViewRef.get() != null) {
                if (anyLocked) {
                    str = "locked";
                } else {
                    str = "unlocked";
                }
                ScriptInvoker.instance.invoke(bridge.getWebView(), "setDeviceLockState", str);
            }
        }
    }
}
