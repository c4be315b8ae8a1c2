/*
 * An abstract observer that reports an item count and can be reset.
 */
package app.snapper;

public abstract class SnapperLayoutObserver {
    public abstract int getItemCount();

    public abstract void reset();
}
