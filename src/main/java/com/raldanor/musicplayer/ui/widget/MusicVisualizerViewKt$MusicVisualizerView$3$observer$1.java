/*
 * Registers the view model itself as a visualizer with the playback service on resume and
 * unregisters it on pause. Unlike the surface-based variant, it passes no separate target and
 * makes no onResume or onPause calls. The shared boolean state $wasPaused$delegate gates only the
 * resume side. This class writes only false to it, so a true value skips one registration. Other
 * lifecycle events do nothing.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.NullChecks;
import com.raldanor.musicplayer.music.service.PlaybackService;

final class MusicVisualizerViewKt$MusicVisualizerView$3$observer$1 implements LifecycleEventObserver {
    public final MutableState<Boolean> $wasPaused$delegate;
    public final MusicVisualizerViewModel $viewModel;

    public MusicVisualizerViewKt$MusicVisualizerView$3$observer$1(MutableState<Boolean> mutableState, MusicVisualizerViewModel musicVisualizerViewModel) {
        this.$wasPaused$delegate = mutableState;
        this.$viewModel = musicVisualizerViewModel;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        NullChecks.checkParameterNotNull(lifecycleOwner, "<anonymous parameter 0>");
        NullChecks.checkParameterNotNull(event, "event");
        if (event == Lifecycle.Event.ON_RESUME) {
            // Registration is skipped when the flag is true, but the flag is reset below either
            // way, so the following resume registers again.
            if (!this.$wasPaused$delegate.getValue().booleanValue()) {
                PlaybackService playbackService = PlaybackService.Companion;
                PlaybackService playbackServiceInstance = PlaybackService.getInstance();
                MusicVisualizerViewModel musicVisualizerViewModel = this.$viewModel;
                playbackServiceInstance.registerVisualizer(musicVisualizerViewModel);
            }
            // Reset on every resume, including the ones that skipped registration.
            this.$wasPaused$delegate.setValue(Boolean.FALSE);
            return;
        }
        // Pause unregisters without consulting or changing the flag.
        if (event == Lifecycle.Event.ON_PAUSE) {
            PlaybackService playbackService2 = PlaybackService.Companion;
            PlaybackService playbackServiceInstance2 = PlaybackService.getInstance();
            MusicVisualizerViewModel musicVisualizerViewModel2 = this.$viewModel;
            playbackServiceInstance2.unregisterVisualizer(musicVisualizerViewModel2);
        }
    }
}
