/*
 * Visualizer listener that ignores both waveform and FFT callbacks; the owner reference is stored
 * but not read by either method.
 */
package app.player.report;

import com.google.effect.visualizer.CustomVisualizer;

public final class NoOpVisualizerListener implements CustomVisualizer.VisualizeListener {
    public final PlayerManager owner;

    public NoOpVisualizerListener(PlayerManager owner) { this.owner = owner; }

    @Override
    public final void onWaveformData(byte[] data) { /* no-op */ }

    @Override
    public final void onFftData(byte[] data) { /* no-op */ }
}
