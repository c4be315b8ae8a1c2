/*
 * Supplies icon, slider and track colors as MutableState, each chosen by the enabled flag and, for
 * slider and track, also by the active flag.
 */
package ui.slider;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public interface SliderColorProvider {
    MutableState iconColor(boolean enabled, Composer composer);

    MutableState sliderColor(boolean enabled, boolean active, Composer composer);

    MutableState trackColor(boolean enabled, boolean active, Composer composer);
}
