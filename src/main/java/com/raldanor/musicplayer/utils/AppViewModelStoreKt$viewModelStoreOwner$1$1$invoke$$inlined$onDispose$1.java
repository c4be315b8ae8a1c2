/*
 * On leaving composition, drops the AppViewModelStore owner for the captured key. Because the mask
 * is 2, the false argument is overridden and the owner's store is cleared.
 */
package com.raldanor.musicplayer.utils;

import androidx.compose.runtime.DisposableEffectResult;

public final class AppViewModelStoreKt$viewModelStoreOwner$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final String $key$inlined;

    public AppViewModelStoreKt$viewModelStoreOwner$1$1$invoke$$inlined$onDispose$1(String str) {
        this.$key$inlined = str;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        AppViewModelStore.removeOwner(AppViewModelStore.INSTANCE, this.$key$inlined, false, 2);
    }
}
