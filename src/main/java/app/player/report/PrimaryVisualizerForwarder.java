/*
 * Forwards visualizer output to the owning PlayerManager's current audioDataListener: waveform
 * bytes go to onReadyBytes and FFT bytes to onWriteBytes.
 */
package app.player.report;

import app.player.engine.PlayerListener;

import com.google.effect.visualizer.CustomVisualizer;

public final class PrimaryVisualizerForwarder implements CustomVisualizer.VisualizeListener {
    public final PlayerManager owner;

    public PrimaryVisualizerForwarder(PlayerManager owner) { this.owner = owner; }

    @Override
    public final void onWaveformData(byte[] data) {
        // Read once into a local so the null check and the call see the same listener.
        PlayerListener.ByteCallback cb = owner.audioDataListener;
        if (cb != null) cb.onReadyBytes(data);
    }

    @Override
    public final void onFftData(byte[] data) {
        PlayerListener.ByteCallback cb = owner.audioDataListener;
        if (cb != null) cb.onWriteBytes(data);
    }
}
