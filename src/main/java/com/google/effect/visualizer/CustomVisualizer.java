/*
 * Turns a stream of interleaved PCM buffers into waveform bytes for a listener and into input for
 * a native FFT routine. The PCM listener's onChannels must run before onPcmData, since captureData
 * returns -1 while the channel count is zero. initVisualizer must also succeed first, or capture
 * is refused. Each capture gathers channels*2048 bytes into mProcessBytes, and prepreData takes
 * one 16-bit sample per frame from the first channel. Those samples feed the waveform buffer and
 * fftInputBuffer under mLock, the same lock that guards creating and releasing the native handle.
 */
package com.google.effect.visualizer;

import android.util.Log;

import app.playback.NativeLibraryLoader;

import com.google.android.exoplayerx.common.listener.OnPcmDataListener;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class CustomVisualizer {
    private static final String TAG = CustomVisualizer.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between the starts of two captures.
     */
    private static final long DEFAULT_CAPTURE_TIME = 60;
    private static final int DEFAULT_BUFFER_SIZE = 1024;
    private long mNativeVisualizer = 0L;
    private byte[] data;
    private ByteBuffer mFftDataFromNative;
    private int mChannelCount;
    public final class BufferQueue {
        public final LinkedList<ByteBuffer> buffers;
        public int bufferedBytes;
        public BufferQueue() {
            buffers = new LinkedList<>();
            bufferedBytes = 0;
        }
    }
    BufferQueue bufferQueue;

    private boolean mEnableWave;
    private boolean mEnableFtt;
    private boolean mNeedGain;
    /**
     * Time a capture started; with the gap above, it throttles new captures to at most one per 60
     * ms.
     */
    private long mLastCaptureTime = 0;
    private byte[] mProcessBytes;
    byte[] waveBuffer;
    private ByteBuffer fftInputBuffer;
    /**
     * True while queued buffers are being gathered for one capture, so later buffers skip the
     * throttle until enough bytes arrive.
     */
    private boolean mCaptureFlag;
    private final Object mLock = new Object();
    private VisualizeListener mVisualizeListener;

    private boolean loadSuccess = false;

    public CustomVisualizer(boolean enableNeedGain, boolean enableFtt, boolean enableWave) {
        mNeedGain = enableNeedGain;
        mEnableWave = enableWave;
        mEnableFtt = enableFtt;
        waveBuffer = new byte[DEFAULT_BUFFER_SIZE];
        fftInputBuffer = ByteBuffer.allocateDirect(DEFAULT_BUFFER_SIZE * 2);
        mCaptureFlag = false;
        bufferQueue = new BufferQueue();
        data = new byte[DEFAULT_BUFFER_SIZE];
        mFftDataFromNative = ByteBuffer.allocateDirect(DEFAULT_BUFFER_SIZE);

    }

    /**
     * Returns -1 when the library failed to load, the buffer is null or empty, or no channel count
     * is known. Returns -9 while throttled or still gathering, and otherwise the native result, or
     * 0 if FFT is off or no listener is set.
     */
    private int captureData(ByteBuffer pbDataBuffer, int iDataSize) {
        if (loadSuccess && pbDataBuffer != null && pbDataBuffer.limit() != 0 && mChannelCount != 0) {
            if (System.currentTimeMillis() - mLastCaptureTime < DEFAULT_CAPTURE_TIME  && !mCaptureFlag) {
                return -9;
            } else {
                // Starting a new capture drops any bytes left from an earlier one, so each frame
                // set is contiguous.
                if (mCaptureFlag == false) {
                    mCaptureFlag = true;
                    mLastCaptureTime = System.currentTimeMillis();
                    bufferQueue.buffers.clear();
                    bufferQueue.bufferedBytes = 0;
                }
                // 复制一份输入数据放入队列
                ByteBuffer copy = ByteBuffer.allocate(pbDataBuffer.capacity());
                // Copies from position 0 up to the source limit and rewinds again, so the caller's
                // buffer position is left at zero.
                pbDataBuffer.rewind();
                copy.put(pbDataBuffer);
                pbDataBuffer.rewind();
                copy.flip();
                bufferQueue.buffers.addLast(copy);
                bufferQueue.bufferedBytes += bufferQueue.buffers.getLast().limit();
            }

            // Stereo example: 2*1024*2 = 4096 bytes are needed, which is 1024 frames of two 16-bit
            // samples.
            if (bufferQueue.bufferedBytes < mChannelCount * DEFAULT_BUFFER_SIZE * 2) {
                return -9;
            } else {
                byte[] array = mProcessBytes;
                int needLength = mChannelCount * DEFAULT_BUFFER_SIZE * 2;
                if (bufferQueue.bufferedBytes > 0) {
                    int position = 0;
                    int destRemaining = needLength;
                    // Only this many bytes fit mProcessBytes; bufferedBytes is at least this here,
                    // so the value stays at the frame-set size.
                    needLength = destRemaining >= bufferQueue.bufferedBytes ? bufferQueue.bufferedBytes : destRemaining;
                    while (position < needLength) {
                        ByteBuffer source = bufferQueue.buffers.getFirst();
                        int i = source.remaining();
                        int i2 = needLength - position;
                        if (i > i2) {
                            i = i2;
                        }
                        source.get(array, position, i);
                        bufferQueue.bufferedBytes -= i;
                        position += i;
                        // A partly read buffer stays at the head, and its position keeps the
                        // unread remainder.
                        if (!source.hasRemaining()) {
                            bufferQueue.buffers.removeFirst();
                        }
                    }
                }
                // Bytes beyond one frame set are discarded rather than carried into the next
                // capture.
                bufferQueue.buffers.clear();
                bufferQueue.bufferedBytes = 0;
                mCaptureFlag = false;
                int result = 0;
                // Holding the lock keeps releaseVisualizer from freeing the native handle or
                // clearing the listener mid-capture.
                synchronized (mLock) {
                    prepreData();
                    if (null != mVisualizeListener) {
                        if (mEnableWave) {
                            mVisualizeListener.onWaveformData(waveBuffer);
                        }
                        if (mEnableFtt) {
                            // mFftDataFromNative is the output buffer that onFftCallback later
                            // drains.
                            result = nativeCaptureData(mNativeVisualizer, fftInputBuffer, DEFAULT_BUFFER_SIZE * 2, mFftDataFromNative);
                        }
                    }
                }
                if (result < 0) {
                    Log.e(TAG, "nativeCaptureData err=" + result);
                }
                return result;
            }
        } else {
            return -1;
        }
    }

    /**
     * The ratio is capped at 2.5; for example, a peak of 20 gives 127/20 = 6.35, which becomes
     * 2.5.
     */
    private void pocessWaveformData(float ratio) {
        if (ratio > 2.5F) {
            ratio = 2.5F;
        }
        for (int i = 0; i < waveBuffer.length; i++) {
            int tmp = waveBuffer[i];
            if (mNeedGain) {
                tmp = (int) (tmp * ratio);
            }
            // Shifts each signed value up by 127 before storing it back as a byte.
            tmp += 127;
            waveBuffer[i] = (byte) tmp;
        }
    }

    /**
     * Reads only the first channel of each frame: for stereo, i steps by 4, giving 1024 samples
     * and 2048 bytes, which exactly fill fftInputBuffer.
     */
    private void prepreData() {
        fftInputBuffer.rewind();
        int max = 1;
        for (int i = 0; i < mChannelCount * DEFAULT_BUFFER_SIZE * 2; i += mChannelCount * 2) {
            // Only the second byte of the sample goes to the waveform; both bytes go to the FFT
            // input.
            short temp = (short) (0 | mProcessBytes[i + 1]);
            fftInputBuffer.put(mProcessBytes[i]);
            fftInputBuffer.put(mProcessBytes[i + 1]);
            waveBuffer[i / (2 * mChannelCount)] = (byte) (temp & 0x000000ff);
            //noinspection SuspiciousNameCombination
            max = Math.max(max, Math.abs(waveBuffer[i / (2 * mChannelCount)]));
        }
        // 根据峰值计算波形增益比例
        float ratio = 127F / max;
        // max starts at 1, so the ratio never divides by zero.
        pocessWaveformData(ratio);
    }

    /**
     * Adapter handed to the PCM producer; getNativeContext yields 0 before init and after release.
     */
    private final OnPcmDataListener onPcmDataListener = new OnPcmDataListener() {
        @Override
        public long getNativeContext() {
            return mNativeVisualizer;
        }

        @Override
        public void onChannels(int channels) {
            mChannelCount = channels;
            // An unchanged channel count keeps the existing array.
            if (mProcessBytes == null || mProcessBytes.length != channels * DEFAULT_BUFFER_SIZE * 2) {
                Log.d(TAG, "onChannels:" + channels);
                // Sized for the channel count reported, and resized when that count changes.
                mProcessBytes = new byte[channels * DEFAULT_BUFFER_SIZE * 2];
            }
        }

        @Override
        public void onPcmData(Object buffer, int size) {
            captureData((ByteBuffer)buffer, size);
        }
    };
    public OnPcmDataListener getOnPcmDataListener(){
        return onPcmDataListener;
    }

    /**
     * Returns -1 if the library load fails; the handle is created under mLock.
     */
    public int initVisualizer() {
        loadSuccess = new NativeLibraryLoader().loadLibrary("audio-visualizer");
        if (!loadSuccess) return -1;
        synchronized (mLock) {
            mNativeVisualizer = nativeInitVisualizer();
            return 0;
        }
    }

    /**
     * Copies 1024 bytes from the native output into data and passes them to the listener. Returns
     * early after releaseVisualizer has nulled both buffers.
     */
    public void onFftCallback() {
        ByteBuffer fftData = mFftDataFromNative;
        byte[] out = data;
        VisualizeListener listener = mVisualizeListener;
        if (fftData == null || out == null) {
            return;
        }
        fftData.get(out);
        // After get the position is 1024; flip sets limit 1024 and position 0, so the next read
        // starts at the beginning again.
        fftData.flip();
        if (listener != null) {
            listener.onFftData(out);
        }
    }

    /**
     * Does nothing if the library never loaded; otherwise frees the handle once and zeroes it, so
     * a second call skips the native release.
     */
    public void releaseVisualizer() {
        if (!loadSuccess) return;
        synchronized (mLock) {
            if (mNativeVisualizer != 0) {
                nativeReleaseVisualizer(mNativeVisualizer);
                mNativeVisualizer = 0;
            }
            data = null;
            mFftDataFromNative = null;
            mVisualizeListener = null;
        }
    }

    public void setVisualizeListener(VisualizeListener listener) {
        mVisualizeListener = listener;
    }

    public interface VisualizeListener {
        void onWaveformData(byte[] bytes);
        void onFftData(byte[] bytes);
    }
    private native long nativeInitVisualizer();
    private native int nativeCaptureData(long pData, ByteBuffer pbInDataBuffer, int iDataSize, ByteBuffer outDatabuffer);
    private native void nativeReleaseVisualizer(long pData);
}
