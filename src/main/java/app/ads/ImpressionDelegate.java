/*
 * Wraps an impression so it can be passed where a MarkerTwo is expected.
 */
package app.ads;

public final class ImpressionDelegate implements MarkerTwo {
    public final com.chartboost.sdk.impl.v_2 impression;

    public ImpressionDelegate(com.chartboost.sdk.impl.v_2 impression) {
        this.impression = impression;
    }
}
