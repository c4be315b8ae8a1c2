package com.inmobi.sdk;

/**
 * Stand-in for the InMobi SDK's init callback (InMobi 10 is not served by the registry).
 */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
