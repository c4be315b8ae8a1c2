/*
 * Wraps a LoudnessEnhancer on audio session 0, mapping the shared gain ratio to a target gain.
 */
package app.dallezo;

import android.media.audiofx.LoudnessEnhancer;

public final class LoudnessEffect implements AudioEffectController {
    public final LoudnessEnhancer loudnessEnhancer = new LoudnessEnhancer(0);

    public LoudnessEffect() {
    }

    @Override
    public void setGain(float ratio) {
        if (loudnessEnhancer != null) {
            // Target gain is in millibels: ratio 0.5 gives 3000 mB (30 dB), and the int cast drops
            // any fraction.
            loudnessEnhancer.setTargetGain((int) (6000 * ratio));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(enabled);
        }
    }
}
