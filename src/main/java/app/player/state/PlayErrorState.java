/*
 * Error state, index 6 in PlayerStateMachine's list, which PauseState, PreparedState,
 * PreparingState and ReplayState reach on message 4100. Entering it only logs and calls
 * getControllerView. The only exits are 4097 to IdleState and 12289 to PreparingState.
 */
package app.player.state;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

public final class PlayErrorState implements PlayerState {

    public final MediaPlayerCore player;
    public final StateMachine machine;

    public PlayErrorState(MediaPlayerCore player, StateMachine playerStatMachine) {
        this.player = player;
        this.machine = playerStatMachine;
    }

    @Override
    public void doAction(int msgId) {
        switch (msgId) {
            case 4097:
                ((PlayerStateMachine) machine).jump(0, 4097);
                break;
            case 12289:
                ((PlayerStateMachine) machine).jump(1, 12289);
                break;
            // Every other id is ignored here, including 12293, which returns to idle from other
            // states.
            default:
        }
    }

    @Override
    public void enter(int msgId) {
        Logger2.logDebug("QT_MediaPlayerCore", "setPlayErrState");
        player.getControllerView();
    }

    @Override
    public void exit() {

    }
}
