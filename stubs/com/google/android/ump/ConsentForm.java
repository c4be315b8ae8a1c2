package com.google.android.ump;

/** Stand-in for UMP's consent form (not served): only its dismissal callback is used. */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
