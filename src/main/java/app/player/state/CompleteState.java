/*
 * State held after playback finishes, index 5 in PlayerStateMachine's list. Entering it only logs
 * and calls getControllerView. doAction maps four message ids to jumps and ignores every other id,
 * so this state persists until one of those four arrives.
 */
package app.player.state;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

public final class CompleteState implements PlayerState {

    public final StateMachine machine;
    public final MediaPlayerCore player;

    public CompleteState(MediaPlayerCore player, StateMachine machine) {
        this.player = player;
        this.machine = machine;
    }

    @Override
    public void enter(int msgId) {
        Logger2.logDebug("QT_MediaPlayerCore", "setCompleteState");
        player.getControllerView();
    }

    @Override
    public void doAction(int msgId) {
        switch (msgId) {
            // 4097 and 12293 both return to IdleState (index 0); 12289 goes to PreparingState
            // (index 1).
            case 4097:
                ((PlayerStateMachine) machine).jump(0, 4097);
                return;
            case 12289:
                ((PlayerStateMachine) machine).jump(1, 12289);
                return;
            case 12293:
                ((PlayerStateMachine) machine).jump(0, 12293);
                return;
            // 12294 enters ReplayState with that same id, which selects its
            // restart-from-the-beginning branch.
            case 12294:
                ((PlayerStateMachine) machine).jump(3, 12294);
                return;
            default:
                break;
        }
    }

    @Override
    public void exit() {

    }
}
