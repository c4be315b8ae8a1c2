/*
 * Stand-in for the native side of the FFmpeg module's waveform reader (FFmpegAudioShaper's ijkplayer-base library,
 * built for Android devices, which can't load on this machine). It is a Robolectric shadow of FFmpegAudioShaper's
 * native method, named in src/test/resources/robolectric.properties: the installed ffmpeg program decodes the file to
 * mono 16-bit samples, and each slot of the shape array gets the loudest sample of its share of the file, as a
 * percentage of full scale (0..100, as the ringtone dialog reads it). The library counts as loaded when the program
 * is installed. Files are read by path; the IoProxyHandler is not used.
 */
package com.google.android.exoplayerx.ffmpeg.program;

import com.google.android.exoplayerx.common.ioproxy.IoProxyHandler;
import com.google.android.exoplayerx.ffmpegbase.convert.FFmpegAudioShaper;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FFmpegAudioShaper.class, isInAndroidSdk = false)
public class ShadowFFmpegAudioShaper {

    @Implementation
    protected static void __staticInitializer__() {
        FFmpegProgram.setStatic(FFmpegAudioShaper.class, "jniAvailable", FFmpegProgram.installed());
    }

    /** 0 when the shape was read, -1 when the file could not be decoded. */
    @Implementation
    protected static int audio_shape(String fileName, float[] shapeArray, IoProxyHandler ioProxy) {
        byte[] pcm;
        try {
            Process process = new ProcessBuilder(FFmpegProgram.FFMPEG, "-nostdin", "-v", "error", "-i", fileName,
                    "-vn", "-ac", "1", "-ar", "8000", "-f", "s16le", "pipe:1")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (InputStream in = process.getInputStream()) {
                pcm = in.readAllBytes();
            }
            if (process.waitFor() != 0) return -1;
        } catch (Exception e) {
            return -1;
        }
        long samples = pcm.length / 2;
        if (samples == 0) return -1;
        int slots = shapeArray.length;
        for (int slot = 0; slot < slots; slot++) {
            long from = samples * slot / slots;
            long to = Math.max(from + 1, samples * (slot + 1) / slots);
            int peak = 0;
            for (long i = from; i < to && i < samples; i++) {
                int sample = (short) ((pcm[(int) (2 * i)] & 0xff) | (pcm[(int) (2 * i + 1)] << 8));
                peak = Math.max(peak, Math.abs(sample));
            }
            shapeArray[slot] = peak * 100f / 32768f;
        }
        return 0;
    }
}
