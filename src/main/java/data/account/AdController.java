/*
 * Loads and shows fullscreen ads, each call keyed by a string.
 */
package data.account;

// 广告
public interface AdController {
    public void loadAd(String str);

    public void showFullscreenAd(String str);
}
