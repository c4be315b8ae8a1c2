/*
 * Callbacks a game page drives: ready, finish and a JSON result string.
 */
package game.ui;

public interface GameBridgeCallbacks {
    void onReady();
    void onFinish();
    void onResult(String jsonParameters);
}
