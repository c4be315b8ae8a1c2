/*
 * Contract for creating flag states that are remembered inside a composition. Each method needs
 * the active Composer, so it can only be called during composition.
 */
package app.ui.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public interface StateFactory {
    MutableState rememberEnabled(Composer composer);

    MutableState rememberFlag(boolean flag, Composer composer);

    MutableState rememberFlagAlt(boolean first, boolean second, Composer composer);

    MutableState rememberFlagPair(boolean first, boolean second, Composer composer);
}
