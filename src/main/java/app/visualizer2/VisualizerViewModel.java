/*
 * View model that owns the parts of an audio visualizer: one shared Paint, a Compose isPlaying
 * flag, the surface view, the render job and the render engine. createRenderer builds a drawing
 * style chosen at random around the shared Paint. release, which onCleared also runs, tears down
 * the other parts and resets isPlaying to false.
 */
package app.visualizer2;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.SurfaceView;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import app.visualizer.BouncingBars;
import app.visualizer.LinearBars;
import app.visualizer.Renderer;
import app.visualizer.WaveformRenderer;

import kotlin.ranges.RangesKt;

import com.raldanor.musicplayer.ui.widget.VisualizerSurfaceView;

import kotlinx.coroutines.Job;

import kotlin.ranges.IntRange;

import kotlinx.coroutines.JobSupport;

public final class VisualizerViewModel extends ViewModel {
    public final Paint paint;
    public final MutableState isPlaying = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    @SuppressLint("StaticFieldLeak")
    public VisualizerSurfaceView surfaceView;

    public Job renderJob;

    public VisualizerEngine renderTask;

    public VisualizerViewModel() {
        // Flag 1 turns on anti-aliasing; the stroke is 5 pixels wide, and color -1 is opaque
        // white.
        Paint paint = new Paint(1);
        paint.setStrokeWidth(5.0f);
        paint.setColor(-1);
        this.paint = paint;
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        release();
    }

    /**
     * renderTask and surfaceView are set to null after use, so a second call skips both; renderJob
     * keeps its reference and is cancelled again.
     */
    public final void release() {
        VisualizerEngine visualizerEngine = this.renderTask;
        if (visualizerEngine != null) {
            visualizerEngine.release();
        }
        this.renderTask = null;
        SurfaceView surfaceView = this.surfaceView;
        if (surfaceView != null) {
            // 8 is View.GONE, which hides the view and gives up its layout space.
            surfaceView.setVisibility(8);
        }
        this.surfaceView = null;
        Job renderJob = this.renderJob;
        if (renderJob != null) {
            renderJob.cancel((java.util.concurrent.CancellationException) null);
        }
        MutableState state = this.isPlaying;
        ((SnapshotMutableStateImpl) state).setValue(Boolean.FALSE);
    }

    public final Renderer createRenderer() {
        Paint paint;
        // picks one of three renderer styles at random
        int choice = RangesKt.random(new IntRange(0, 2), kotlin.random.Random.Default);
        if (choice == 1) {
            return new BouncingBars(this.paint);
        }
        if (choice != 2) {
            paint = this.paint;
            return new LinearBars(paint);
        }
        paint = this.paint;
        return new WaveformRenderer(paint, paint);
    }
}
