/*
 * Answers the page whether a game reward ad is available, replying {"hasAd": ...}. With no
 * network, it logs that, replies false and then calls onUnavailable if it is set. Otherwise the
 * reply comes from a single hasAdAvailable check on game_reward, with the same two flags the
 * interstitial check uses.
 */
package game.ui;

import ads2.AdManager;

import app.util.NetworkMonitor;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class HasRewardAdBridge implements WebBridgeHandler {

    public final Function0 onUnavailable;

    public HasRewardAdBridge(Function0 onUnavailable) {
        this.onUnavailable = onUnavailable;
    }

    @Override
    public final void handle(String param, WebBridgeCallback data) {
        String statusJson;
        int log = GameWebView.DEFAULT_VALUE;
        boolean netAvailable = NetworkMonitor.INSTANCE.isNetworkAvailable();
        if (!netAvailable) {
            GameDataManager.trackGameEvent("[webView] call hasRewardAd, no net");
            // The reply goes out before onUnavailable runs, so the page has its answer even if the
            // callback throws.
            data.reply("{\"hasAd\": false}");
            if (onUnavailable != null) {
                onUnavailable.invoke();
            }
        } else {
            AdManager adManager = AdManager.INSTANCE;
            boolean hasAd = adManager.hasAdAvailable("game_reward", true, false);
            statusJson = "{\"hasAd\": " + hasAd + "}";
            ArrayList gameList = GameDataManager.gameList;
            GameDataManager.trackGameEvent("[webView] call hasRewardAd, " + hasAd);
            data.reply(statusJson);
        }
    }

}
