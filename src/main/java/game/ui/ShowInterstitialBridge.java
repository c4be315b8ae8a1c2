/*
 * Handles the page's showInterstitial call by logging it and handing the reply callback to
 * ShowInterstitialJob; this handler itself never replies.
 */
package game.ui;

import app.util.AppScopes;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;


import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class ShowInterstitialBridge implements WebBridgeHandler {

    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        GameDataManager.trackGameEvent("[webView] call showInterstitial");
        ShowInterstitialJob.start(data);
    }

}
