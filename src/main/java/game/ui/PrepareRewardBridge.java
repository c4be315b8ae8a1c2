/*
 * Handles the page's prepareReward call by logging it and asking the ad manager to preload the
 * game_reward slot; the page gets no reply.
 */
package game.ui;

import ads2.AdManager;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class PrepareRewardBridge implements WebBridgeHandler {
    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        GameDataManager.trackGameEvent("[webView] call prepareReward");
        AdManager adManager = AdManager.INSTANCE;
        adManager.preloadAd("game_reward", null,
                true, 999);
    }
}
