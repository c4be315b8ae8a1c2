/*
 * Keeps a process-wide map from string keys to ViewModelStoreOwner objects, so view models can
 * outlive the composition that asked for them. getOrCreateOwner returns the owner already stored
 * under a key or stores a new one. removeOwner drops the entry and, when asked to, clears that
 * owner's store, which clears its view models. Each owner builds its ViewModelStore lazily through
 * ViewModelStoreFactory.
 */
package com.raldanor.musicplayer.utils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.util4.AppUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class AppViewModelStore {
    public static final AppViewModelStore INSTANCE = new AppViewModelStore();
    public static final HashMap<String, ViewModelStoreOwner> owners = new HashMap<>();

    // Bit 2 of the mask selects the default clear = true.
    public static void removeOwner(AppViewModelStore appViewModelStore, String key, boolean clear, int mask) {
        // The mask picks the default; for example, mask 2 with clear false still clears, while
        // mask 0 keeps the passed clear value.
        boolean shouldClear = (mask & 2) != 0 ? true : clear;
        Intrinsics.checkNotNullParameter(key, "key");
        // An unknown key returns null from remove, so nothing is cleared and the call does
        // nothing.
        ViewModelStoreOwner owner = owners.remove(key);
        if (owner != null && shouldClear) {
            owner.getViewModelStore().clear();
        }
    }

    public final ViewModelStoreOwner getOrCreateOwner(String key) {
        HashMap<String, ViewModelStoreOwner> map = owners;
        // hasCache records whether the key was already present before any insert, and it is used
        // only in the log line.
        ViewModelStoreOwner ownerCache = map.get(key);
        boolean hasCache = ownerCache != null;
        ViewModelStoreOwner owner = map.get(key);
        if (owner == null) {
            owner = new AppViewModelStoreOwnerImpl();
            map.put(key, owner);
        }
        AppUtils.log("AppViewModelStore", "get vm:" + key + "  hasCache:" + hasCache);
        return owner;
    }

    @StabilityInferred(parameters = 0)
    public static final class AppViewModelStoreOwnerImpl implements ViewModelStoreOwner {
        public static final int $stable = 8;
        /**
         * The store is created on the first getViewModelStore call, and that same instance is
         * returned on every later call.
         */
        private final Lazy store$delegate = LazyKt.lazy(ViewModelStoreFactory.INSTANCE);

        private final ViewModelStore getStore() {
            return (ViewModelStore) this.store$delegate.getValue();
        }

        @Override // androidx.lifecycle.ViewModelStoreOwner
        public ViewModelStore getViewModelStore() {
            return getStore();
        }
    }
}
