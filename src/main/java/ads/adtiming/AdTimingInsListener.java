/*
 * Callbacks for an ad's lifecycle: shown, clicked and closed.
 */
package ads.adtiming;

public interface AdTimingInsListener {
    void onAdShown();

    void onAdClick();

    void onAdClose();
}
