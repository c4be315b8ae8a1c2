/*
 * Ties the track visualizer view model to the music service through lifecycle events. On ON_RESUME
 * the view model is first added as a service listener and then told to resume. On ON_PAUSE it is
 * first removed as a listener and then told to pause. Every other event is ignored, and the owner
 * argument is checked for null but never used.
 */
package com.raldanor.musicplayer.ui.widget.track;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.raldanor.musicplayer.music.service.MusicServiceHolder;

import kotlin.jvm.internal.Intrinsics;

final class TrackVisualizerViewKt$TrackVisualizerViewOperator$2$observer$1 implements LifecycleEventObserver {
    public final TrackVisualizerViewModel $vm;

    public TrackVisualizerViewKt$TrackVisualizerViewOperator$2$observer$1(TrackVisualizerViewModel trackVisualizerViewModel) {
        this.$vm = trackVisualizerViewModel;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(event, "event");
        // Registering before onResume means the view model is already receiving service callbacks
        // when its resume work starts.
        if (event == Lifecycle.Event.ON_RESUME) {
            MusicServiceHolder.getService().addListener(this.$vm);
            this.$vm.onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Removal comes before onPause, so no service callback reaches the view model after it
            // has paused.
            MusicServiceHolder.getService().removeListener(this.$vm);
            this.$vm.onPause();
        }
    }
}
