package ui.slider;

import androidx.compose.runtime.i_2;
import androidx.compose.runtime.r1_2;

/**
 * Supplies colors for each enabled and active combination, resolved through the composer.
 */
public interface SliderColorProvider {
    r1_2 iconColor(boolean enabled, i_2 composer);

    r1_2 sliderColor(boolean enabled, boolean active, i_2 composer);

    r1_2 trackColor(boolean enabled, boolean active, i_2 composer);
}
