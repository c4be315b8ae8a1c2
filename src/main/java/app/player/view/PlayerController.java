/*
 * Describes a player that also supplies its View and a visualizer capture callback, and has pause,
 * resume and destroy controls.
 */
package app.player.view;

import android.view.View;

import app.player.NativeVisualizer;
import app.visualizer.dravovo.BasePlayer;

public interface PlayerController extends BasePlayer {
    public View getView();
    NativeVisualizer.CaptureCallback getInfo();

    public void pause();
    public void resume();
    public void destroy();
}
