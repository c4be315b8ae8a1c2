/*
 * A dispose callback that sets the captured vertical offset state of the bottom sheet to zero when
 * its effect leaves composition, so the offset does not carry over.
 */
package com.raldanor.musicplayer.ui.music;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import vg.BottomSheetOffsets;

public final class CoolModeEditBottomSheetKt$BottomSheetLayout$8$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    /**
     * State passed in by the enclosing composable; dispose writes 0 to it.
     */
    public final /* synthetic */ MutableState $offsetY$delegate$inlined;

    public CoolModeEditBottomSheetKt$BottomSheetLayout$8$1$1$invoke$$inlined$onDispose$1(MutableState mutableState) {
        this.$offsetY$delegate$inlined = mutableState;
    }

    @Override
    public void dispose() {
        BottomSheetOffsets.setOffsetY(this.$offsetY$delegate$inlined, 0.0f);
    }
}
