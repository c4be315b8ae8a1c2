/*
 * A standalone ViewModelStoreOwner that keeps one ViewModelStore for its whole life, so ViewModels
 * requested through the same owner are shared.
 */
package com.raldanor.musicplayer.ui.britevia;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public final class ComposeViewModelStoreOwner implements ViewModelStoreOwner {
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
