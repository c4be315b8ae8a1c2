/*
 * Paused state, index 4 in PlayerStateMachine's list. Entering it pauses the PlayerApi held in
 * MediaPlayerCore.player and, unless that player's type is 2001, also calls getControllerView and
 * notifies the playerCallback listener. doAction moves to another state for eight message ids and
 * ignores all others; none of them jump back to index 4.
 */
package app.player.state;

import android.util.Log;

import app.log.Logger2;
import app.player.engine.PlayerApi;
import app.player.engine.PlayerListener;
import com.raldanor.lr.MediaPlayerCore;

public final class PauseState implements PlayerState {

    public final MediaPlayerCore player;
    public final StateMachine machine;

    public PauseState(MediaPlayerCore player, StateMachine machine) {
        this.player = player;
        this.machine = machine;
    }

    @Override
    public void doAction(int msgId) {
        Log.i("f", "doAction msgId = " + msgId);
        // 4097 and 12293 go to IdleState, 4099 to PreparedState (which immediately dispatches 4098
        // onward), 4100 to PlayErrorState and 12289 to PreparingState.
        switch (msgId) {
            case 4097:
                ((PlayerStateMachine) machine).jump(0, 4097);
                break;
            case 4099:
                ((PlayerStateMachine) machine).jump(2, 4099);
                break;
            case 4100:
                ((PlayerStateMachine) machine).jump(6, 4100);
                break;
            case 12289:
                ((PlayerStateMachine) machine).jump(1, 12289);
                break;
            // 12290, 12292 and 12294 all enter ReplayState, but ReplayState.enter restarts from
            // position 0 only for 12294; for the other two it calls setPlayState.
            case 12290:
                ((PlayerStateMachine) machine).jump(3, 12290);
                break;
            case 12292:
                ((PlayerStateMachine) machine).jump(3, 12292);
                break;
            case 12293:
                ((PlayerStateMachine) machine).jump(0, 12293);
                break;
            case 12294:
                ((PlayerStateMachine) machine).jump(3, 12294);
                break;
            default:
        }
    }

    @Override
    public void enter(int msgId) {
        Log.i("f", "entry");
        Logger2.logDebug("QT_MediaPlayerCore", "setPauseState");
        PlayerApi mediaPlayer = player.player;
        // With a null player the machine has still switched to this state, but nothing is paused,
        // refreshed or reported.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // Type 2001 players are paused without a controller refresh and without an onPaused
            // callback.
            if (player.player.getPlayerType() != 2001) {
                player.getControllerView();
                PlayerListener listener = player.playerCallback;
                if (listener != null) {
                    listener.onPaused();
                }
            }
        }
    }

    @Override
    public void exit() {

    }
}
