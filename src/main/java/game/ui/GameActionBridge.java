/*
 * Web bridge handler whose behavior is fixed by the action code given at construction: 0 logs a
 * replay call and shows the game interstitial, while any other value logs a reward call and starts
 * a reward-ad job with the reply callback.
 */
package game.ui;

import ads2.AdManager;

import app.util.AppScopes;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;


import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class GameActionBridge implements WebBridgeHandler {

    public final int action;

    public GameActionBridge(int action) {
        this.action = action;
    }

    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log;
        switch (action) {
            case 0:
                log = GameWebView.DEFAULT_VALUE;
                GameDataManager.trackGameEvent("[webView] call replayGame");
                AdManager.INSTANCE.showFullScreenAd("game_interstitial");
                return;
            default:
                log = GameWebView.DEFAULT_VALUE;
                GameDataManager.trackGameEvent("[webView] call showReward");
                // Only this path passes the callback on; action 0 sends no reply.
                ShowRewardAdJob.start(data);
                return;
        }
    }

}
