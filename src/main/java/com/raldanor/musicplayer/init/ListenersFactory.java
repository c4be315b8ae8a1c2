/*
 * Kotlin Function0 that returns a new empty ArrayList on each invoke; ActivationInitializer's lazy
 * listener list uses INSTANCE to create itself.
 */
package com.raldanor.musicplayer.init;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ListenersFactory extends Lambda implements Function0 {
    public static final ListenersFactory INSTANCE = new ListenersFactory();

    public ListenersFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ArrayList<>();
    }
}
