/*
 * Ties the view model's visualizer target to the playback service across the host lifecycle: on
 * resume it registers the target and calls the view model's onResume, and on pause it unregisters
 * the target and calls onPause. The shared boolean state $wasPaused$delegate controls only the
 * resume side, where registration runs just when it reads false. This class writes only false to
 * it, so a true value skips registration for a single resume. All other lifecycle events are
 * ignored.
 */
package com.raldanor.musicplayer.ui.visualizer;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.NullChecks;
import com.raldanor.musicplayer.music.service.PlaybackService;
import visualization.VisualizerContainer;

final class SurfaceVisualizerViewKt$SurfaceVisualizerView$2$observer$1 implements LifecycleEventObserver {
    public final MutableState<Boolean> $wasPaused$delegate;
    public final SurfaceVisualizerViewModel $viewModel;

    public SurfaceVisualizerViewKt$SurfaceVisualizerView$2$observer$1(MutableState<Boolean> mutableState, SurfaceVisualizerViewModel surfaceVisualizerViewModel) {
        this.$wasPaused$delegate = mutableState;
        this.$viewModel = surfaceVisualizerViewModel;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        VisualizerContainer.VisualizerTarget visualizerTarget;
        VisualizerContainer.VisualizerTarget visualizerTarget2;
        NullChecks.checkParameterNotNull(lifecycleOwner, "<anonymous parameter 0>");
        NullChecks.checkParameterNotNull(event, "event");
        if (event == Lifecycle.Event.ON_RESUME) {
            // When the flag is true, registration and onResume are skipped. The flag is still
            // cleared below, so the next resume registers again.
            if (!this.$wasPaused$delegate.getValue().booleanValue()) {
                PlaybackService playbackService = PlaybackService.Companion;
                PlaybackService playbackServiceInstance = PlaybackService.getInstance();
                VisualizerManager visualizerManager = this.$viewModel.getVisualizerManager();
                // A missing manager and a manager with no target both give null, and that null is
                // passed to the service unchanged.
                if (visualizerManager == null || (visualizerTarget2 = visualizerManager.visualizerTarget) == null) {
                    visualizerTarget2 = null;
                }
                playbackServiceInstance.registerVisualizer(visualizerTarget2);
                // The target is registered with the service before the view model is told it
                // resumed.
                this.$viewModel.onResume();
            }
            // Cleared on every resume, whether or not registration ran.
            this.$wasPaused$delegate.setValue(Boolean.FALSE);
            return;
        }
        // Pause always unregisters and never reads or changes the flag. Events other than resume
        // and pause fall through with no effect.
        if (event == Lifecycle.Event.ON_PAUSE) {
            PlaybackService playbackService2 = PlaybackService.Companion;
            PlaybackService playbackServiceInstance2 = PlaybackService.getInstance();
            VisualizerManager visualizerManager2 = this.$viewModel.getVisualizerManager();
            // As on resume, a null manager or target reaches unregisterVisualizer as null.
            if (visualizerManager2 == null || (visualizerTarget = visualizerManager2.visualizerTarget) == null) {
                visualizerTarget = null;
            }
            playbackServiceInstance2.unregisterVisualizer(visualizerTarget);
            // The target is unregistered before the view model's onPause runs.
            this.$viewModel.onPause();
        }
    }
}
