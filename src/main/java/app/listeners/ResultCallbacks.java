/*
 * Callback pair: one method for failure, one for success, neither taking arguments.
 */
package app.listeners;

public interface ResultCallbacks {
   void onFailure();

   void onSuccess();
}
