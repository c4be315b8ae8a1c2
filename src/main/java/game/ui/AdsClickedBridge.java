/*
 * Web bridge handler that answers the page with the current network status as JSON and logs that
 * reply under adsClicked. When offline, it runs the optional onNoNet callback before replying.
 */
package game.ui;

import app.util.NetworkMonitor;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class AdsClickedBridge implements WebBridgeHandler {

    public final Function0 onNoNet;

    public AdsClickedBridge(Function0 onNoNet) {
        this.onNoNet = onNoNet;
    }

    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        boolean netAvailable = NetworkMonitor.INSTANCE.isNetworkAvailable();
        if (!netAvailable) {
            if (onNoNet != null) {
                onNoNet.invoke();
            }
        }

        // The boolean is spliced in unquoted, giving {"status": true} or {"status": false}.
        String statusJson = "{\"status\": " + netAvailable + "}";
        ArrayList gameList = GameDataManager.gameList;
        GameDataManager.trackGameEvent("[webView] adsClicked: " + statusJson);
        data.reply(statusJson);
    }

}
