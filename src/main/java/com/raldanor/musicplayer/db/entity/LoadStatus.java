package com.raldanor.musicplayer.db.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so reflection can still see the annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LoadStatus {
    // Qualified access avoids a self-reference to this field in its own initializer.
    Companion Companion = LoadStatus.Companion.$$INSTANCE;

    final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
