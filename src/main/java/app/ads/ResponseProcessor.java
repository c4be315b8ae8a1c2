/*
 * Hooks that take a config, a request, a response, an error or a tracking session config and
 * return the value to use in its place.
 */
package app.ads;

public interface ResponseProcessor extends Processor {
    com.chartboost.sdk.impl.s_2 processConfig(com.chartboost.sdk.impl.s_2 config);

    com.chartboost.sdk.impl.n0_2 processError(com.chartboost.sdk.impl.n0_2 value);

    com.chartboost.sdk.impl.n0_2 processRequest(com.chartboost.sdk.impl.n0_2 value);

    com.chartboost.sdk.impl.n0_2 processResponse(com.chartboost.sdk.impl.n0_2 value);

    TrackingConfig processSession(TrackingConfig trackingConfig);
}
