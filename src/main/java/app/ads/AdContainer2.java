/*
 * Exposes a k1_2 binding and an SdkComponents model from whatever implements it.
 */
package app.ads;

import com.chartboost.sdk.impl.k1_2;

public interface AdContainer2 {
    k1_2 getBinding();
    SdkComponents getModel();
}
