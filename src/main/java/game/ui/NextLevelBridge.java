/*
 * Web bridge handler chosen by an action code: 0 logs a next-level call and shows the game
 * interstitial without replying. Any other code replies with the network status as {"status":
 * true} or {"status": false} and logs that reply.
 */
package game.ui;

import ads2.AdManager;

import app.util.NetworkMonitor;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import java.util.ArrayList;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class NextLevelBridge implements WebBridgeHandler {

    public final int action;

    public NextLevelBridge(int action) {
        this.action = action;
    }


    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log;
        String statusJson;
        switch (action) {
            case 0:
                log = GameWebView.DEFAULT_VALUE;
                GameDataManager.trackGameEvent("[webView] call nextLevel");
                AdManager.INSTANCE.showFullScreenAd("game_interstitial");
                return;
            default:
                log = GameWebView.DEFAULT_VALUE;
                // Unlike the offline paths of the has-ad handlers, no callback runs here when
                // offline; the page only learns the status.
                boolean netAvailable = NetworkMonitor.INSTANCE.isNetworkAvailable();
                statusJson = "{\"status\": " + netAvailable + "}";
                ArrayList gameList = GameDataManager.gameList;
                GameDataManager.trackGameEvent("[webView] call hasNetwork: " + statusJson);
                data.reply(statusJson);
                return;
        }
    }

}
