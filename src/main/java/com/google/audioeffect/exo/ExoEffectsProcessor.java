/*
 * Routes PCM buffers through an ExoEffectsHandler and returns processed buffers with the same
 * sizes and timestamps they arrived with. send records each input's timestamp and byte length in
 * sampleInfos and pushes the data to the native pipeline. receive pops the oldest record once the
 * pipeline has that many bytes prepared, and it holds back the first output until enough audio is
 * buffered. Effect messages that arrive before onConfigure creates the handler are stored by
 * message code and replayed once it exists. One lock guards the queue and most handler calls, but
 * hungry, flush and release run without it.
 */
package com.google.audioeffect.exo;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import k3.AudioProcessor;

import n5.ThemeAction;

import u3.AudioBuffer;

public class ExoEffectsProcessor implements AudioProcessor  {

    /**
     * Serializes native calls and sampleInfos updates between the threads calling send, receive
     * and the settings methods.
     */
    private final Object lock = new Object();


    /**
     * Target buffered duration in milliseconds, compared against calcuBufferInMs results in
     * receive and hungry.
     */
    public int maxProcessing;
    public int channelCount;
    /**
     * Bytes sent to the native side and not yet received; it rises in send, falls in receive, and
     * reset zeroes it.
     */
    public int processingSampleCount;
    public boolean firstOutput;
    /**
     * One (timeUs, byte length) pair per sent buffer, in send order; receive consumes them from
     * the front.
     */
    public LinkedList<Pair<Long, Integer>> sampleInfos;

    public ExoEffectsHandler handler;

    public boolean fadeInEnable;
    public int fadeTime;
    public boolean enable = false;

    /**
     * Messages waiting for the handler, keyed by code, so a later message with the same key
     * replaces the earlier one.
     */
    public HashMap<Integer, Message> beforeConfiguredRequests;

    public ExoEffectsProcessor(boolean fadeIn, int fadeInTime, int maxProcessingInMs) {
        fadeTime = fadeInTime;
        fadeInEnable = fadeIn;
        beforeConfiguredRequests = new HashMap<>();
        this.sampleInfos = new LinkedList<>();
        this.channelCount = 2;                     // 缺省双声道
        this.maxProcessing = maxProcessingInMs;
        firstOutput = false;

    }

    /**
     * Converts bytes to milliseconds at 2 bytes per sample and 48 frames per millisecond, with
     * integer truncation. For example, 19200 bytes in stereo gives 9600, then 4800, then 100 ms. A
     * channelCount of 0 throws ArithmeticException.
     */
    public int calcuBufferInMs(int sampleCount) {
        return ((sampleCount / 2) / channelCount) / 48;
    }

    @Override
    public void finalize() {
        // Frees the native context when the object is collected, if release was not called
        // earlier.
        release();
    }

    /**
     * @param channelCount    缓冲区声道数
     */
    @Override
    public void onConfigure(int encodingFormatType, int samplingRate, int channelCount) throws IOException {
        synchronized (lock) {
            this.channelCount = channelCount;
            // enable becomes true only for 48000 Hz with encoding type 2, and a later configure
            // never sets it back to false.
            if ((samplingRate == 48000) && (encodingFormatType == 2)) {
                enable = true;
            }
            // The handler is created only once, so a later configure updates channelCount here
            // while the native context keeps the channel count it was created with.
            if (handler == null) {
                handler = new ExoEffectsHandler(fadeInEnable, channelCount, fadeTime);
                // Replays through handleMessage now that handler is non-null. HashMap iteration
                // order is not arrival order, so the replay order is unspecified.
                for (Map.Entry<Integer, Message> entry : beforeConfiguredRequests.entrySet()) {
                    ThemeAction.info("EffectsProcessor", "beforeConfiguredRequests set:" + entry.getKey());
                    handleMessage(entry.getValue());
                }
                beforeConfiguredRequests.clear();
            }
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // equalizer gains
            case 1:
                // If obj is not a float[], the message is queued even when the handler exists.
                if (handler != null && msg.obj instanceof float[]) {
                    synchronized (lock) {

                        ThemeAction.info("EffectsProcessor", "AUDIO_EFFECTS_SET_EQUALIZER_GAINS set:" + (float[]) msg.obj);
                        handler.setEqualizerGains((float[]) msg.obj);
                    }
                } else {
                    Message params = new Message();
                    // A copy is queued because the caller's Message object may be reused after
                    // this returns.
                    params.copyFrom(msg);
                    beforeConfiguredRequests.put(1, params);
                }
                break;
            // reverb parameters
            case 4:
                if (handler != null
                        && msg.obj instanceof float[]) {
                    synchronized (lock) {
                        ThemeAction.info("EffectsProcessor", "AUDIO_EFFECTS_SET_REVERBANATION_GAINS set:" + (float[]) msg.obj);
                        float[] reverGains = (float[]) msg.obj;
                        // Needs at least six floats in this order; a shorter array throws
                        // ArrayIndexOutOfBoundsException.
                        handler.setReverb(reverGains[0], reverGains[1], reverGains[2], reverGains[3], reverGains[4], reverGains[5]);
                    }
                } else {
                    Message reverbParams = new Message();
                    reverbParams.copyFrom(msg);
                    beforeConfiguredRequests.put(4, reverbParams);
                }
                break;
            // enable (5) / disable (6)
            case 5:
            case 6:
                if (handler != null) {
                    synchronized (lock) {
                        if (msg.what == 6) {
                            ThemeAction.info("EffectsProcessor", "AUDIO_EFFECTS_DISABLE");
                        }
                        // Passes true for 5 and false for 6.
                        handler.toggle(msg.what == 5);
                    }
                } else {
                    Message enblect = new Message();
                    enblect.copyFrom(msg);
                    // 5 and 6 share one key, so only the latest of them is queued and replayed.
                    beforeConfiguredRequests.put(5, enblect);
                }
                break;
            // fade out
            case 7: {
                if (handler != null) {
                    handler.fadeOut();
                } else {
                    Message rampOutt = new Message();
                    rampOutt.copyFrom(msg);
                    beforeConfiguredRequests.put(7, rampOutt);
                }
            }
            break;
            // custom commands
            case 9: {
                if (handler != null && msg.obj instanceof String) {
                    handler.sendCommands((String) msg.obj);
                } else {
                    Message customCmdsMsg = new Message();
                    customCmdsMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(9, customCmdsMsg);
                }
            }
            break;
            // pipeline node layout
            case 8: {
                if (handler != null && msg.obj instanceof String) {
                    handler.setPipenodesLayout((String) msg.obj);
                } else {
                    Message nodesMsg = new Message();
                    nodesMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(8, nodesMsg);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public long getNativeContext() {
        ExoEffectsHandler currentHandler = handler;
        // Reads handler once into a local so a concurrent release cannot null it mid-check;
        // returns 0 when there is no handler.
        if (null == currentHandler) {
            return 0;
        }
        return currentHandler.context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean receive(AudioBuffer outBuffer) {
        synchronized (lock) {
            if (null == handler) {
                outBuffer.setFlags(u3.BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                return false;
            }
            if (sampleInfos.isEmpty()) {
                outBuffer.setFlags(u3.BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                return false;
            }
            Pair<Long, Integer> smapleInfo = sampleInfos.getFirst();
            // Waits until the native side holds at least the oldest input's byte count, so each
            // output matches one input in size and timestamp.
            if (smapleInfo.second > (int) handler.preparedSize()) {
                outBuffer.setFlags(u3.BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                return false;
            }

            if (!firstOutput) {
                // Before the first output, waits for maxProcessing ms of prepared audio. With
                // maxProcessing 100 in stereo, 19200 bytes gives 100 and passes, while 19199 gives
                // 99 and waits.
                int availablePlayInMs = calcuBufferInMs((int) handler.preparedSize());
                if (availablePlayInMs < maxProcessing) {
                    outBuffer.setFlags(u3.BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                    return false;
                }
                firstOutput = true;
            }

            ByteBuffer outputBuffer = outBuffer.obtainBuffer(smapleInfo.first, smapleInfo.second);
            handler.receive(outputBuffer, smapleInfo.second);
            processingSampleCount -= smapleInfo.second;
            // position(0) followed by flip() leaves position 0 and limit 0, so the limit is then
            // set to the received byte count.
            outputBuffer.position(0);
            outputBuffer.flip();
            outputBuffer.limit(smapleInfo.second);
            sampleInfos.removeFirst();
            outBuffer.setFlags(1);
            return true;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void send(AudioBuffer inBuffer) {
        // With no handler, the input is dropped without recording its timing. This check runs
        // outside the lock.
        if (null == handler) {
            return;
        }
        synchronized (lock) {
            if (null != inBuffer) {
                sampleInfos.addLast(new Pair<>(inBuffer.timeUs, inBuffer.data.limit()));
                handler.send(inBuffer.data);
                processingSampleCount += inBuffer.data.limit();
            }
        }
    }

    @Override
    public boolean hungry() {
        int multi = (!firstOutput) ? 2 : 1;
        // Wants more input while buffered audio is under maxProcessing ms, or twice that before
        // the first output, or while two or fewer buffers are queued. With maxProcessing 100, it
        // asks for up to 200 ms before starting.
        return (calcuBufferInMs(processingSampleCount) < maxProcessing * multi) || (sampleInfos.size() <= 2);
    }

    @Override
    public void flush() {
        if (null != handler) {
            ThemeAction.trace("EffectsProcessor", "flush");
            handler.flush();
        }
    }

    @Override
    public void reset() {
        if (null != handler) {
            synchronized (lock) {
                ThemeAction.debug("EffectsProcessor", "reset");
                // Restores the first-output hold so buffering starts over after a reset.
                firstOutput = false;
                processingSampleCount = 0;
                sampleInfos.clear();
                handler.reset();
            }
        }
    }

    @Override
    public void release() {
        ExoEffectsHandler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.release();
            // Cleared after release so that later calls see no handler and a second release does
            // nothing.
            handler = null;
        }
    }
}
