/*
 * One player state: entered with the triggering id, fed dispatched ids, exited on leaving.
 */
package app.player.state;

public interface PlayerState {

    void enter(int msgId);

    void doAction(int msgId);

    void exit();
}
