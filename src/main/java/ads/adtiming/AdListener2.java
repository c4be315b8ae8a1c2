package ads.adtiming;

/**
 * Callbacks for an ad being shown, clicked and closed.
 */
public interface AdListener2 {
    void onAdShown();

    void onAdClick();

    void onAdClose();
}
