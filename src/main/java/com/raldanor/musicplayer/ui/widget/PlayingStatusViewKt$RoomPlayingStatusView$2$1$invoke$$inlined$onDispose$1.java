/*
 * Compose dispose callback that, when its effect leaves the composition, cancels the animator that
 * PlayingAnim.getRoomAnimator returns for the held state.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import widgetui.PlayingAnim;

public final class PlayingStatusViewKt$RoomPlayingStatusView$2$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final MutableState animDelegate;

    public PlayingStatusViewKt$RoomPlayingStatusView$2$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.animDelegate = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // The animator is looked up at dispose time, so whatever animator the state holds then is
        // the one cancelled.
        PlayingAnim.getRoomAnimator(this.animDelegate).cancel();
    }
}
