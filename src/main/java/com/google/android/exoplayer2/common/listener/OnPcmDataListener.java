/*
 * Receives a channel count, PCM buffers with sizes, and a native context handle.
 */
package com.google.android.exoplayer2.common.listener;

public interface OnPcmDataListener {
    void onChannels(int channelCount);

    void onPcmData(Object buffer, int size);

    long getNativeContext();
}
