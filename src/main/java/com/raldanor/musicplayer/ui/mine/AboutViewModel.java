/*
 * An empty ViewModel with no state or behavior beyond what ViewModel provides.
 */
package com.raldanor.musicplayer.ui.mine;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

@StabilityInferred(parameters = 0)
public final class AboutViewModel extends ViewModel {
    public static final int $stable = 0;
}
