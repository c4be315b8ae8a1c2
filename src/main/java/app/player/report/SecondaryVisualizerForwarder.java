/*
 * Forwards waveform bytes to the owner's audioDataListener via onReadyBytes and FFT bytes via
 * onWriteBytes.
 */
package app.player.report;

import app.player.engine.PlayerListener;

import com.google.effect.visualizer.CustomVisualizer;

public final class SecondaryVisualizerForwarder implements CustomVisualizer.VisualizeListener {
    public final PlayerManager owner;

    public SecondaryVisualizerForwarder(PlayerManager owner) { this.owner = owner; }

    @Override
    public final void onWaveformData(byte[] data) {
        // The listener is looked up on every callback, so a change on the owner takes effect at
        // once; with none set the data is dropped.
        PlayerListener.ByteCallback cb = owner.audioDataListener;
        if (cb != null) cb.onReadyBytes(data);
    }

    @Override
    public final void onFftData(byte[] data) {
        PlayerListener.ByteCallback cb = owner.audioDataListener;
        if (cb != null) cb.onWriteBytes(data);
    }
}
