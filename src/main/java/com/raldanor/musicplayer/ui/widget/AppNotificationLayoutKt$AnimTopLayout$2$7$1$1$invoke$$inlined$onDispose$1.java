/*
 * Compose dispose callback that keeps a vertical offset state and, when its disposable effect
 * leaves the composition, resets that state to 0 through NotificationOffset.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import widgetui.NotificationOffset;

public final class AppNotificationLayoutKt$AnimTopLayout$2$7$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final MutableState offsetYDelegate;

    public AppNotificationLayoutKt$AnimTopLayout$2$7$1$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.offsetYDelegate = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // The same state object passed at construction is written, so the composable holding it
        // sees offset 0.
        NotificationOffset.setValue(this.offsetYDelegate, 0.0f);
    }
}
