/*
 * Supplies the item binder for the current session.
 */
package app.ads;

public interface SessionProvider {
    ItemBinder getSession();
}
