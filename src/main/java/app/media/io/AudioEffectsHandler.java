/*
 * Each band's output is baseGain times a fixed table entry, plus gain times a per-band weight,
 * plus that band's own adjustment, sent to the processor as message 1. createProcessor builds the
 * processor from a class name by reflection.
 */
package app.media.io;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.audio.ClassLoaders;

import effects.AudioEffectsProcessor;

/**
 * Holds ten-band equalizer state and sends the computed band gains to an AudioEffectsProcessor through a
 * Handler.
 */
public final class AudioEffectsHandler {
    public final float[] bandAdjust = new float[10];
    public float baseGain = 0.0f;
    public final float[] bandGainDb = {5.0f, 12.0f, 9.0f, 3.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    public final float[] bandOutput = new float[10];
    public final float[] bandWeights = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 7.0f, 9.0f, 11.0f, 15.0f};
    public float[] buffer;
    public Handler handler;
    public float gain;
    public AudioEffectsProcessor processor;

    @SuppressLint("HandlerLeak")
    public AudioEffectsHandler(AudioEffectsProcessor effectsProcessor) {
        this.processor = effectsProcessor;
        this.buffer = new float[6];

        // The no-argument Handler binds to the looper of the constructing thread, which must have
        // one. The processor field is read for each message, so setting it to null stops
        // forwarding.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                AudioEffectsProcessor current = processor;

                if (current != null) {
                    current.handleMessage(message);
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    public static AudioEffectsProcessor createProcessor(int i, int i2, int i3, boolean z) throws RuntimeException {
        try {
            return (AudioEffectsProcessor) ClassLoaders.forName("com.google.audioeffect.ijk.IjkEffectsProcessor").getConstructor(new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}).newInstance(new Object[]{i, i2, i3, z});
        } catch (Exception e2) {
            throw new RuntimeException("Error instantiating IJKAudioEffects", e2);
        }
    }

    public void CloudEQresetEQ() {
        Log.d("AudioEffectsHandler", "resetEqualizer");

        for (int i = 0; i < 10; i++) {
            float[] fArr = bandOutput;
            // Worked example with baseGain 1 and gain 1: band 1 is 12 + 0 plus its adjustment, and
            // band 9 is 0 + 15 = 15. With gain 2, band 9 gives 30, which is stored as 15.
            float f = (baseGain * bandGainDb[i]) + (gain * bandWeights[i]);
            float f2 = bandAdjust[i];
            float f3 = f + f2;

            // Each band is clamped to +/-15
            if (Math.abs(f3) <= 15.0f) {
                fArr[i] = f3;
            } else {
                fArr[i] = Math.signum(f3) * 15.0f;
            }
        }

        Log.d("AudioEffectsHandler", "resetEqualizer settingGain:" + bandOutput);
        Handler handler = this.handler;
        if (handler != null) {
            // The same bandOutput array is sent every time, so a receiver that keeps it sees the
            // values written by later resets.
            handler.obtainMessage(1, bandOutput).sendToTarget();
        }
    }
}
