/*
 * Stateless lifecycle observer, shared as a single INSTANCE, that empties the shared
 * BatchSelection item list when its owner is destroyed.
 */
package com.raldanor.musicplayer.ui.music;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

final class MusicBatchOperationPageKt$MusicBatchItem$1$observer$1 implements LifecycleEventObserver {
    public static final MusicBatchOperationPageKt$MusicBatchItem$1$observer$1 INSTANCE = new MusicBatchOperationPageKt$MusicBatchItem$1$observer$1();

    public MusicBatchOperationPageKt$MusicBatchItem$1$observer$1() {
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Every event other than ON_DESTROY is ignored, so the selection survives pauses and
        // stops.
        if (event == Lifecycle.Event.ON_DESTROY) {
            BatchSelection batchSelection = BatchSelection.INSTANCE;
            BatchSelection.getItems().clear();
        }
    }
}
