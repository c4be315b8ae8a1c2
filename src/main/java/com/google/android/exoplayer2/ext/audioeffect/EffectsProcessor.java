/*
 * Inserts the native effects engine into an audio pipeline. send pushes each input buffer into the
 * engine and queues that buffer's timestamp and byte size. receive later pulls out a chunk of the
 * same size for the oldest queued entry, once the engine has prepared enough bytes. Equalizer,
 * reverb, enable, disable and fade messages go straight to the handler once it exists. Before
 * onConfigure creates the handler, they are copied into a map and replayed there. A lock object
 * guards the queue, send and receive, and the effect settings.
 */
package com.google.android.exoplayer2.ext.audioeffect;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Pair;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import stream.download.AppLog;

import w2.AudioStage;

import y2.BufferFlags;
import y2.SampleBuffer;

public class EffectsProcessor implements AudioStage {
    private final Object lock = new Object();
    public boolean enable = false;
    public int fadeTime;
    public boolean fadeInEnable;
    /**
     * Deferred control messages keyed by effect code, so only the latest message per key survives
     * until onConfigure replays them.
     */
    public HashMap<Integer, Message> beforeConfiguredRequests;
    public AudioEffectsHandler handler;
    /**
     * Bytes sent to the engine but not yet received back; hungry turns this into a buffered
     * duration.
     */
    public int processingSampleCount;
    /**
     * FIFO of (timeUs, byte size), one entry per buffer given to send; receive emits output in
     * this order and with these sizes.
     */
    public LinkedList<Pair<Long, Integer>> sampleInfos;
    public byte[] interBytesArray;
    public int channelCount;
    /**
     * Target buffered duration in milliseconds, compared with the results of calcuBufferInMs.
     */
    public int maxProcessing;
    /**
     * False until the first chunk is received, and again after reset. While false, hungry allows
     * twice the target and receive waits for a full target's worth of prepared audio.
     */
    public boolean firstOutput;

    public EffectsProcessor(boolean fadeIn, int fadeTime, int maxBufferInMs) {
        this.fadeTime = fadeTime;
        this.fadeInEnable = fadeIn;
        beforeConfiguredRequests = new HashMap<>();
        sampleInfos = new LinkedList<>();
        interBytesArray = new byte[1024000];
        channelCount = 2;
        maxProcessing = maxBufferInMs;
        firstOutput = false;
    }

    /**
     * Converts bytes to milliseconds assuming two bytes per sample and 48 samples per millisecond.
     * For example, 19200 bytes in stereo gives 19200 / 2 / 2 = 4800 frames, and 4800 / 48 = 100
     * ms. Integer division means anything under one millisecond reads as 0.
     */
    public int calcuBufferInMs(int processingSampleCount) {
        return (processingSampleCount / 2 / channelCount) / 48;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Flushes only the native engine and leaves the queued sizes and processingSampleCount as they
     * are, unlike reset.
     */
    @Override
    public void flush() {
        if (handler != null) {
            AppLog.debug("EffectsProcessor", "flush");
            handler.flush();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1, 4, 5, 6 and 7 set the equalizer, set the reverb, enable, disable and fade out.
        // With no handler yet, each message is copied so the stored Message is not the caller's
        // instance.
        switch (msg.what) {
            case 1: {
                // A payload that is not a float array is deferred rather than applied, even when a
                // handler exists.
                if (handler != null && msg.obj instanceof float[]) {
                    synchronized (lock) {
                        AppLog.info("EffectsProcessor", "AUDIO_EFFECTS_SET_EQUALIZER_GAINS set:" + ((float[])msg.obj));
                        handler.setEqualizerGains((float[]) msg.obj);
                    }
                } else {
                    Message saveMsg = new Message();
                    saveMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(
                            1,
                            saveMsg);
                }
                break;
            }

            case 4: {
                if (handler != null && msg.obj instanceof float[]) {
                    synchronized (lock) {
                        AppLog.info("EffectsProcessor", "AUDIO_EFFECTS_SET_REVERBANATION_GAINS set:" + ((float[])msg.obj));
                        float[] reverbGains = (float[]) msg.obj;
                        // Exactly six values are read, so a shorter array throws
                        // ArrayIndexOutOfBoundsException.
                        handler.setReverb(
                                reverbGains[0],
                                reverbGains[1],
                                reverbGains[2],
                                reverbGains[3],
                                reverbGains[4],
                                reverbGains[5]);
                    }
                } else {
                    Message saveMsg = new Message();
                    saveMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(
                            4,
                            saveMsg);
                }
            }
            // setting the reverb also enables the effects
            case 5: {
                if (handler != null) {
                    synchronized (lock) {
                        handler.toggle(true);
                    }
                } else {
                    // When reached by falling through from code 4, the reverb message itself is
                    // stored under key 5, replacing any deferred enable or disable.
                    Message saveMsg = new Message();
                    saveMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(
                            5,
                            saveMsg);
                }
                break;
            }
            case 6: {
                if (handler != null) {
                    synchronized (lock) {
                        AppLog.info("EffectsProcessor", "AUDIO_EFFECTS_DISABLE");
                        handler.toggle(false);
                    }
                } else {
                    // A deferred disable shares key 5 with a deferred enable, so only the later of
                    // the two is replayed.
                    Message saveMsg = new Message();
                    saveMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(
                            5,
                            saveMsg);
                }
                break;
            }
            case 7: {
                if (handler != null) {
                    handler.fadeOut();
                } else {
                    Message saveMsg = new Message();
                    saveMsg.copyFrom(msg);
                    beforeConfiguredRequests.put(
                            7,
                            saveMsg);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hungry() {
        // Before the first output the stage takes up to twice maxProcessing, for example 200 ms
        // when maxProcessing is 100, and afterwards it stops at 100 ms. It also stays hungry while
        // two or fewer buffers are queued, whatever their duration.
        int factor = firstOutput ? 1 : 2;
        return calcuBufferInMs(processingSampleCount) < maxProcessing * factor || sampleInfos.size() <= 2;
    }

    @Override
    public void onConfigure(int encoding, int sampleRate, int channelCount) {
        synchronized (lock) {
            this.channelCount = channelCount;
            // enable is set only for 48 kHz with encoding 2, and it is never cleared here.
            if (sampleRate == 48000 && encoding == 2) {
                enable = true;
            }
            // The handler is created once; later calls only update channelCount. Replaying inside
            // the lock works because Java monitors are reentrant and handleMessage takes the same
            // lock.
            if (handler == null) {
                handler = new AudioEffectsHandler(fadeInEnable, channelCount, fadeTime);
                for (Map.Entry<Integer, Message> before : beforeConfiguredRequests.entrySet()) {
                    AppLog.info("EffectsProcessor", "beforeConfiguredRequests set:" + before.getKey());
                    handleMessage(before.getValue());
                }
                // Cleared after iterating rather than during the loop, since removing entries
                // inside a for-each over a HashMap throws ConcurrentModificationException.
                beforeConfiguredRequests.clear();
            }
            return;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean receive(SampleBuffer sample) {
       // Without a handler nothing can be produced, so the caller is told to try again through the
       // decode-again flag.
       if (handler != null) {
           synchronized (lock) {
               if (sampleInfos.isEmpty()) {
                   sample.setFlags(BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                   return false;
               }
               Pair<Long, Integer> sampleInfo = sampleInfos.getFirst();
               // Waits until the engine holds at least the head entry's size. Before the first
               // output it also waits for maxProcessing ms of prepared bytes, for example 19200
               // bytes for 100 ms in stereo.
               if (sampleInfo.second > (int) handler.preparedSize() ||
                       (!firstOutput && calcuBufferInMs((int) handler.preparedSize()) < maxProcessing)) {
                   sample.setFlags(BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
                   return false;
               }
               firstOutput = true;
               // The output buffer uses the head entry's timestamp and size, so each output chunk
               // matches one input chunk.
               ByteBuffer content = sample.readBuffer(sampleInfo.first, sampleInfo.second);
               handler.receive(content, sampleInfo.second);
               processingSampleCount -= sampleInfo.second;
               // flip sets the limit to position 0 and rewinds; the limit is then widened to the
               // chunk size, leaving bytes 0 through size readable.
               content.position(0);
               content.flip();
               content.limit(sampleInfo.second);
               sampleInfos.removeFirst();
               sample.setFlags(1);
           }
           return true;
       } else {
           sample.setFlags(BufferFlags.BUFFER_FLAG_DECODE_AGAIN);
           return false;
       }
    }

    @Override
    public void release() {
        // Nulling the handler sends flush, reset, send and receive down their no-handler paths. A
        // second release, such as the one from finalize, then does nothing.
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    @Override
    public void reset() {
        if (handler != null) {
            AppLog.trace("EffectsProcessor", "reset");
            // Returning to the pre-output state makes hungry and receive require the larger
            // initial buffer again.
            firstOutput = false;
            processingSampleCount = 0;
            sampleInfos.clear();
            handler.reset();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void send(SampleBuffer sample) {
        // Input that arrives before onConfigure is dropped, not queued.
        if (handler == null) {
            return;
        }
        synchronized (lock) {
            if (sample != null) {
                // The queued size is the buffer's limit, the same value AudioEffectsHandler.send
                // passes to the engine, so both byte counts agree.
                sampleInfos.addLast(new Pair<>(sample.timeUs, sample.data.limit()));
                handler.send(sample.data);
                processingSampleCount += sample.data.limit();
            }
        }
    }
}
