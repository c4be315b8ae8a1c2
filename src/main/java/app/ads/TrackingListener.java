/*
 * Callbacks for a measured value with two optional floats, and for readiness.
 */
package app.ads;

public interface TrackingListener {
    void onMeasured(String str, Float f, Float f2);

    void onReady();
}
