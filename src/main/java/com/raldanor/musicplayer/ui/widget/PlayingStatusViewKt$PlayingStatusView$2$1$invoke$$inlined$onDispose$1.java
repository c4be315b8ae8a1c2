/*
 * Compose dispose callback that, when its effect leaves the composition, cancels the animator
 * obtained from the held state through PlayingAnim.getAnimator.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import widgetui.PlayingAnim;

public final class PlayingStatusViewKt$PlayingStatusView$2$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final MutableState animDelegate;

    public PlayingStatusViewKt$PlayingStatusView$2$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.animDelegate = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // The animator is looked up from the state at dispose time, not at construction.
        PlayingAnim.getAnimator(this.animDelegate).cancel();
    }
}
