/*
 * Receives channel-count and PCM-data callbacks and exposes a native context value.
 */
package com.google.android.exoplayerx.common.listener;

public interface OnPcmDataListener {
    void onChannels(int channels);

    void onPcmData(Object writerWrapper, int encoding);

    long getNativeContext();
}
