/*
 * Holds the builder-set under-age tag and debug settings, copied at build; only the tag can be
 * read back here.
 */
package com.google.android.ump;

/** Stand-in for UMP's consent request parameters (not served): the values the app sets. */
public final class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;
    private final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(Builder builder) {
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        this.debugSettings = builder.debugSettings;
    }

    public boolean isTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public static final class Builder {
        private boolean tagForUnderAgeOfConsent;
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            this.debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
