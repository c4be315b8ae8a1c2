/*
 * Compose dispose callback that keeps a vertical offset state and, when its disposable effect
 * leaves the composition, writes 0 into that state through OffsetStateHelper.
 */
package com.raldanor.musicplayer.ui.room;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import roomui.OffsetStateHelper;

public final class MyListeningRoomBottomSheetKt$BottomSheetLayout$8$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    /**
     * The state is handed over at construction and only written, never read, by this class.
     */
    public final MutableState offsetYDelegate;

    public MyListeningRoomBottomSheetKt$BottomSheetLayout$8$1$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.offsetYDelegate = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        OffsetStateHelper.setValue(this.offsetYDelegate, 0.0f);
    }
}
