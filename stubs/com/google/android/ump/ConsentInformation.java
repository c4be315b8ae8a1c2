package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for Google's User Messaging Platform (UMP, not served by the registry): the consent
 * state of this device. There is no consent service here, so consent is not required and ads may
 * be requested.
 */
public interface ConsentInformation {

    /** The consent states, as UMP numbers them. */
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    /** Whether the app must offer a privacy options entry. */
    enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    boolean canRequestAds();

    boolean isConsentFormAvailable();

    int getConsentStatus();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    void reset();
}
