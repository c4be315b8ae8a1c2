/*
 * Holds builder-set debug values; in this stub isTestDevice returns only the forced-testing flag,
 * and the builder ignores its context.
 */
package com.google.android.ump;

import android.content.Context;

/** Stand-in for UMP's debug settings (not served): the debug geography and forced testing. */
public final class ConsentDebugSettings {
    private final int debugGeography;
    private final boolean forceTesting;

    private ConsentDebugSettings(Builder builder) {
        this.debugGeography = builder.debugGeography;
        this.forceTesting = builder.forceTesting;
    }

    public boolean isTestDevice() {
        return forceTesting;
    }

    public static final class Builder {
        private int debugGeography;
        private boolean forceTesting;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            this.debugGeography = geography;
            return this;
        }

        public Builder setForceTesting(boolean force) {
            this.forceTesting = force;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
