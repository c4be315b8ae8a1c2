/*
 * Zero-argument Kotlin function that returns an empty map from joined section-plus-function keys
 * to listener lists; its INSTANCE is passed when ConfigPresenter.functionUpdateListeners is
 * created.
 */
package com.raldanor.recg;

import java.util.ArrayList;
import java.util.HashMap;

import setup.FunctionUpdateListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FunctionListenersFactory extends Lambda implements Function0 {
    public static final FunctionListenersFactory INSTANCE = new FunctionListenersFactory();

    @Override
    public HashMap<String, ArrayList<FunctionUpdateListener>> invoke() {
        return new HashMap<>();
    }

    public FunctionListenersFactory() {
        super(0);
    }
}
