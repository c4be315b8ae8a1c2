/*
 * Compose dispose callback that keeps a vertical offset state and, when its disposable effect
 * leaves the composition, resets that state to 0 through BottomSheepOffset.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import widgetui.BottomSheepOffset;

public final class BottomSheepLayoutKt$BottomSheepLayout$7$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final MutableState offsetYDelegate;

    public BottomSheepLayoutKt$BottomSheepLayout$7$1$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.offsetYDelegate = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // Writes into the state object passed at construction, so any reader of that state sees 0.
        BottomSheepOffset.setValue(this.offsetYDelegate, 0.0f);
    }
}
