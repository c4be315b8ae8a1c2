/*
 * Holds the seven player states in a list and forwards each message id to the current state, which
 * decides whether to call jump. jump runs exit on the old state, records the previous and new
 * indexes, then calls enter on the new state with the same id. The machine starts in IdleState at
 * index 0.
 */
package app.player.state;

import app.log.Logger2;
import com.raldanor.lr.MediaPlayerCore;

import java.util.ArrayList;

public final class PlayerStateMachine implements StateMachine {

    public static final String TAG = "QT_" + PlayerStateMachine.class.getSimpleName();

    public final ArrayList<PlayerState> states;
    public PlayerState currentState;

    /**
     * Both default to 0, which matches the initial IdleState.
     */
    public int prevStateIndex;
    public int stateIndex;

    public PlayerStateMachine(MediaPlayerCore player) {
        states = new ArrayList<>();

        PlayerState idleStat = new IdleState(player, this);
        PlayerState preparingState = new PreparingState(player, this);
        PlayerState preparedState = new PreparedState(player, this);
        PlayerState replayState = new ReplayState(player, this);
        PlayerState pauseState = new PauseState(player, this);
        PlayerState completeState = new CompleteState(player, this);
        PlayerState playErrorState = new PlayErrorState(player, this);

        // 列表下标即状态编号，jump() 按此编号切换
        states.add(idleStat);
        states.add(preparingState);
        states.add(preparedState);
        states.add(replayState);
        states.add(pauseState);
        states.add(completeState);
        states.add(playErrorState);

        currentState = idleStat;
    }

    /** The name the manager sends messages under. */
    public void sendMessage(int msgId) {
        dispatch(msgId);
    }

    @Override
    public void dispatch(int msgId) {
        // No filtering happens here; whether an id does anything depends entirely on the current
        // state's doAction.
        currentState.doAction(msgId);
    }

    @Override
    public void jump(int nextStateIndex, int msgId) {
        // 离开当前状态
        currentState.exit();
        // The index must be 0 to 6, otherwise states.get throws IndexOutOfBoundsException.
        PlayerState nextState = states.get(nextStateIndex);

        // currentState is updated before enter runs, so an id dispatched from inside enter (as
        // PreparedState does with 4098) reaches the new state rather than the old one.
        currentState = nextState;
        prevStateIndex = stateIndex;
        stateIndex = nextStateIndex;

        nextState.enter(msgId);

        // This logs after enter returns, so if enter caused a nested jump on this machine, these
        // fields already show the inner transition; for example, entering index 2 logs 2 to 3
        // twice.
        String msg = "jump mPrevState=" + prevStateIndex + ", currStateInt=" + stateIndex;
        Logger2.logDebug(TAG, msg);
    }
}
