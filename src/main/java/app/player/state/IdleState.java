/*
 * Idle state of the player's state machine: entering only writes a debug log line, and doAction
 * reacts to a single message id by asking the machine to jump to state index 1.
 */
package app.player.state;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

/** State 0: nothing is prepared; a play request (12289) starts preparing (1). */
public final class IdleState implements PlayerState {

    public final MediaPlayerCore player;
    public final StateMachine machine;

    public IdleState(MediaPlayerCore player, StateMachine machine) {
        this.player = player;
        this.machine = machine;
    }

    @Override
    public void enter(int msgId) {
        Logger2.logDebug("QT_MediaPlayerCore", "setIdleState");
    }

    @Override
    public void doAction(int msgId) {
        // Any other message id is ignored, so the machine stays in this state.
        if (msgId == 12289) {
            machine.jump(1, 12289);
        }
    }

    @Override
    public void exit() {
    }
}
