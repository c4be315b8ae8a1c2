/*
 * Answers the page whether a game interstitial can be shown, replying {"hasAd": true} or {"hasAd":
 * false}. When offline, it logs that, replies false at once and then runs the optional onNoNet
 * callback. When online, the slot must be ready and must also have an ad available.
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

public final class HasInterstitialBridge implements WebBridgeHandler {

    public final Function0 onNoNet;

    public HasInterstitialBridge(Function0 onNoNet) {
        this.onNoNet = onNoNet;
    }

    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        boolean netAvailable = NetworkMonitor.INSTANCE.isNetworkAvailable();
        if (!netAvailable) {
            GameDataManager.trackGameEvent("[webView] call hasInterstitial, no net");
            data.reply("{\"hasAd\": false}");
            if (onNoNet != null) {
                onNoNet.invoke();
            }
        } else {
            AdManager adManager = AdManager.INSTANCE;
            // The && skips hasAdAvailable when isAdReady is false, so an unready slot always
            // answers false.
            boolean hasAd = adManager.isAdReady("game_interstitial") && adManager.hasAdAvailable("game_interstitial", true, false);
            ArrayList gameList = GameDataManager.gameList;
            GameDataManager.trackGameEvent("[webView] call hasInterstitial, " + hasAd);
            data.reply("{\"hasAd\": " + hasAd + "}");
        }
    }

}
