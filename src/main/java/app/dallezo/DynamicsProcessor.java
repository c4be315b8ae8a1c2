/*
 * Drives a DynamicsProcessing effect on audio session 0, turning the shared gain ratio into one
 * input gain in decibels for all channels.
 */
package app.dallezo;

import android.media.audiofx.DynamicsProcessing;


public final class DynamicsProcessor implements AudioEffectController {
    public final DynamicsProcessing dynamicsProcessing = new DynamicsProcessing(0);

    public DynamicsProcessor() {
    }

    @Override
    public void setGain(float ratio) {
        if (dynamicsProcessing != null) {
            // Input gain is in dB: ratio 1.0 gives 10.5 dB, and ratio 0.5 gives 5.25 dB.
            dynamicsProcessing.setInputGainAllChannelsTo(ratio * 10.5f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (dynamicsProcessing != null) {
            dynamicsProcessing.setEnabled(enabled);
        }
    }
}
