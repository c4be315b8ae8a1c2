/*
 * Callbacks reporting ad availability, load success or failure, showing and requesting.
 */
package app.ads;

import com.chartboost.sdk.internal.Model.CBError;

public interface AdEventListener {
    void onAvailabilityChanged(boolean present);

    void onLoaded();

    void onFailure(CBError.a_2 error, String message);

    void onShown();

    void onRequested();
}
