/*
 * Zero-argument Kotlin function that builds an empty fetch listener list; its INSTANCE is passed
 * when ConfigPresenter.fetchListeners is created, and both notifier tasks read that value.
 */
package com.raldanor.recg;

import java.util.ArrayList;

import setup.FetchListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FetchListenersFactory extends Lambda implements Function0 {
    public static final FetchListenersFactory INSTANCE = new FetchListenersFactory();

    @Override
    public ArrayList<FetchListener> invoke() {
        return new ArrayList<>();
    }

    public FetchListenersFactory() {
        super(0);
    }
}
