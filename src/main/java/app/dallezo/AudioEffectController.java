/*
 * Contract for audio effects set by a gain ratio and switched on or off.
 */
package app.dallezo;

public interface AudioEffectController {
    void setGain(float ratio);

    void setEnabled(boolean enabled);
}
