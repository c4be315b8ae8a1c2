package com.raldanor.musicplayer.utils;

import gm.Unit;

import tm.Function0;

import um.Lambda;

/**
 * Shared no-op default for the launch callback. It holds no state, so one instance serves every
 * launcher.
 */
public final class EmptyLaunchAction extends Lambda implements Function0<Unit> {
    public static final EmptyLaunchAction INSTANCE = new EmptyLaunchAction();

    public EmptyLaunchAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
