package app.player.state;

/** Routes player messages to the current state, which may move the machine to another state. */
public interface StateMachine {
    void dispatch(int msgId);

    void jump(int nextStateIndex, int msgId);
}
