/*
 * A zero-argument function that returns a new, empty ViewModelStore on each call. Owners pass the
 * singleton to a lazy, so each owner builds exactly one store.
 */
package com.raldanor.musicplayer.utils;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreFactory extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public static final ViewModelStoreFactory INSTANCE = new ViewModelStoreFactory();

    public ViewModelStoreFactory() {
        super(0);
    }

    @Override
    public ViewModelStore invoke() {
        return new ViewModelStore();
    }
}
