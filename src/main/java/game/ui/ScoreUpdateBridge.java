/*
 * Logs the page's score update with the raw parameter appended directly, for example "[webView]
 * call scoreUpdate{"score":5}"; nothing is parsed and no reply is sent.
 */
package game.ui;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import java.util.ArrayList;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class ScoreUpdateBridge implements WebBridgeHandler {
    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        ArrayList gameList = GameDataManager.gameList;
        GameDataManager.trackGameEvent("[webView] call scoreUpdate" + param);
    }
}
