/*
 * State entered after preparation (through PreparedState) and on restart requests, index 3. enter
 * has two paths: with id 12294 it replays the media from the beginning, reschedules handler
 * message 9 and reports onReplay; with any other id it only calls setPlayState on MediaPlayerCore.
 * While in this state, 4099 and 12290 call setPlayState again without changing state, and other
 * handled ids move to the idle, preparing, pause, complete or error states.
 */
package app.player.state;

import android.os.Handler;
import android.util.Log;

import app.log.Logger2;
import app.player.engine.PlayerApi;
import app.player.engine.PlayerListener;
import com.raldanor.lr.MediaPlayerCore;

public final class ReplayState implements PlayerState {

    public final StateMachine machine;
    public final MediaPlayerCore player;

    public ReplayState(MediaPlayerCore player, StateMachine stateMachine) {
        this.player = player;
        this.machine = stateMachine;
    }

    @Override
    public void enter(int msgId) {
        Log.i("h", "entry");
        // Only 12294 restarts, and it arrives from CompleteState or PauseState; other entering
        // ids, such as 4098 from PreparedState or 12290 from PauseState, take the else branch.
        if (msgId == 12294) {
            Logger2.logDebug("QT_MediaPlayerCore", "setRePlayState");
            // For player types other than 2001 the restart is explicit: replay, then seekTo(0) and
            // start. Type 2001 only gets replay.
            if (player.player.getPlayerType() != 2001) {
                PlayerApi mediaPlayer = player.player;
                if (mediaPlayer != null) {
                    mediaPlayer.replay();
                    player.player.seekTo(0);
                }
                PlayerApi startingPlayer = player.player;
                if (startingPlayer != null) {
                    startingPlayer.start();
                }
                Handler handler = player.handler;
                if (handler != null) {
                    // Removing pending message 9 before posting it again means repeated restarts
                    // leave one copy queued, fired 100 ms later, rather than stacking copies.
                    handler.removeMessages(9);
                    player.handler.sendEmptyMessageDelayed(9, 100L);
                }
                PlayerListener listener = player.playerCallback;
                if (listener != null) {
                    listener.onReplay();
                }
            } else {
                PlayerApi mediaPlayer = player.player;
                if (mediaPlayer != null) {
                    mediaPlayer.replay();
                }
                Handler handler = player.handler;
                if (handler != null) {
                    handler.removeMessages(9);
                    player.handler.sendEmptyMessageDelayed(9, 100L);
                }
                PlayerListener listener = player.playerCallback;
                if (listener != null) {
                    listener.onReplay();
                }
            }
            // The controller view is refreshed after either restart path, but not on the
            // setPlayState path.
            player.getControllerView();
        } else {
            player.setPlayState();
        }
    }

    @Override
    public void doAction(int msgId) {
        Log.i("h", "doAction msgId = " + msgId);
        switch (msgId) {
            case 4097:
                ((PlayerStateMachine) machine).jump(0, 4097);
                break;
            case 12293:
                ((PlayerStateMachine) machine).jump(0, 12293);
                break;
            // 4099 and 12290 stay in this state and re-call setPlayState instead of re-entering,
            // so the restart logic in enter is not triggered.
            case 4099:
                player.setPlayState();
                break;
            case 4100:
                ((PlayerStateMachine) machine).jump(6, 4100);
                break;
            // 4101 moves to CompleteState; 12291 moves to PauseState, whose enter pauses the
            // player.
            case 4101:
                ((PlayerStateMachine) machine).jump(5, 4101);
                break;
            case 12289:
                ((PlayerStateMachine) machine).jump(1, 12289);
                break;
            case 12290:
                player.setPlayState();
                break;
            case 12291:
                ((PlayerStateMachine) machine).jump(4, 12291);
                break;
            default:
        }
    }

    @Override
    public void exit() {

    }
}
