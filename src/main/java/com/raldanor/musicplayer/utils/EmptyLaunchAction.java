/*
 * A zero-argument function that does nothing and returns Unit. Its singleton is the default launch
 * callback in ActivityResultLauncherImpl.
 */
package com.raldanor.musicplayer.utils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class EmptyLaunchAction extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyLaunchAction INSTANCE = new EmptyLaunchAction();

    public EmptyLaunchAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
