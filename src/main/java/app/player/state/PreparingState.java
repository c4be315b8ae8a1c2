/*
 * Preparing state, index 1. Entering it passes the player's media URLs to PlayerApi and starts
 * asynchronous preparation; the outcome arrives later as a dispatched id, with 4099 moving to
 * PreparedState and 4100 to PlayErrorState. When there are no URLs or no PlayerApi, enter
 * dispatches 8193 instead, which this state turns into a jump back to IdleState.
 */
package app.player.state;

import android.util.Log;

import app.log.Logger2;
import app.player.engine.PlayerApi;
import com.raldanor.lr.MediaPlayerCore;

public final class PreparingState implements PlayerState {

    public final StateMachine machine;
    public final MediaPlayerCore player;

    public PreparingState(MediaPlayerCore player, StateMachine machine) {
        this.player = player;
        this.machine = machine;
    }

    @Override
    public void enter(int msgId) {
        Log.i("j", "entry");
        Logger2.logDebug("QT_MediaPlayerCore", "setPreparingState");
        player.getControllerView();
        String[] dataSources = player.mediaUrls;
        // A null or zero-length URL array skips preparation entirely.
        if (dataSources != null && dataSources.length != 0) {
            PlayerApi mediaPlayer = player.player;
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(dataSources);
                player.player.prepareAsync();
                // Returning here leaves the state waiting for the result; the fallback dispatch
                // below runs only when preparation could not start.
                return;
            }
        }
        // Because this state is already current, the dispatched 8193 reaches doAction below and
        // ends in jump(0, 8193).
        PlayerStateMachine stateMachine = player.stateMachine;
        if (stateMachine != null) {
            stateMachine.dispatch(8193);
        }
    }

    @Override
    public void doAction(int msgId) {
        Log.i("j", "doAction msgId = " + msgId);
        switch (msgId) {
            case 4099:
                ((PlayerStateMachine) machine).jump(2, 4099);
                return;
            case 4100:
                ((PlayerStateMachine) machine).jump(6, 4100);
                return;
            case 8193:
                ((PlayerStateMachine) machine).jump(0, 8193);
                return;
            // 12291 moves to PauseState even before preparation finishes; 12293, like 8193,
            // returns to IdleState.
            case 12291:
                ((PlayerStateMachine) machine).jump(4, 12291);
                return;
            case 12293:
                ((PlayerStateMachine) machine).jump(0, 12293);
                return;
            default:
        }
    }

    @Override
    public void exit() {
    }
}
