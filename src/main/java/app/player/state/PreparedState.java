/*
 * State after preparation succeeds and before playback, index 2. Entering it dispatches 4098
 * through player.stateMachine, and this state's doAction turns that into a jump to ReplayState, so
 * it is normally passed straight through; 4100 and 12293 lead to the error and idle states
 * instead.
 */
package app.player.state;

import android.util.Log;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

/**
 * prepare完成，还未开始播放的状态。
 */
public final class PreparedState implements PlayerState {

    public final StateMachine machine;
    public final MediaPlayerCore player;

    public PreparedState(MediaPlayerCore player, StateMachine machine) {
        this.player = player;
        this.machine = machine;
    }

    @Override
    public void enter(int msgId) {
        Log.i("i", "entry");
        Logger2.logDebug("QT_MediaPlayerCore", "setPreparedState");
        player.getControllerView();
        // Trace: jump(2, 4099) makes this state current, 4098 hits doAction, jump(3, 4098) runs,
        // and ReplayState.enter calls setPlayState. If stateMachine is null, the machine stays
        // here.
        PlayerStateMachine stateMachine = player.stateMachine;
        if (stateMachine != null) {
            stateMachine.dispatch(4098);
        }
    }

    @Override
    public void doAction(int msgId) {
        Log.i("i", "doAction msgId = " + msgId);
        switch (msgId) {
            case 4098:
                ((PlayerStateMachine) machine).jump(3, 4098);
                return;
            case 4100:
                ((PlayerStateMachine) machine).jump(6, 4100);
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
