/*
 * Zero-argument Kotlin function that returns an empty list of config update listeners; its
 * INSTANCE is passed when ConfigPresenter.configUpdateListeners is created, and applyRemoteConfig
 * walks that list.
 */
package com.raldanor.recg;

import java.util.ArrayList;

import setup.ConfigUpdateListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateListenersFactory extends Lambda implements Function0 {
    public static final UpdateListenersFactory INSTANCE = new UpdateListenersFactory();

    @Override
    public ArrayList<ConfigUpdateListener> invoke() {
        return new ArrayList<>();
    }

    public UpdateListenersFactory() {
        super(0);
    }
}
