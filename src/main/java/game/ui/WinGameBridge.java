/*
 * Handles the page's winGame call by logging the event only; the parameter is ignored and no reply
 * is sent.
 */
package game.ui;

import com.raldanor.game.GameDataManager;
import com.raldanor.game.ui.GameWebView;

import webbridge.WebBridgeCallback;
import webbridge.WebBridgeHandler;

public final class WinGameBridge implements WebBridgeHandler {
    @Override
    public final void handle(String param, WebBridgeCallback data) {
        int log = GameWebView.DEFAULT_VALUE;
        GameDataManager.trackGameEvent("[webView] call winGame");
    }
}
