package com.bytedance.sdk.openadsdk.api.model;

/** Stand-in for the Pangle SDK's load error (the Pangle SDK is not served by the registry). */
public class PAGErrorModel {
    /** Pangle's code for a request that found no ad. */
    public static final int NO_FILL = 20001;

    private final int errorCode;
    private final String errorMessage;

    public PAGErrorModel(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
