/*
 * Base for a hook with start and stop steps and a stage field that begins at 1.
 */
package hook;

public abstract class HookTask {
    public int stage = 1;
    public abstract void start();
    public abstract void stop();
}
