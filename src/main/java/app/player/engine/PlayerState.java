/*
 * Exposes the current state code and an IoProxy.
 */
package app.player.engine;

import proxy.IoProxy;

public interface PlayerState {

    int getCurrState();

    IoProxy getIOProxy();

}
