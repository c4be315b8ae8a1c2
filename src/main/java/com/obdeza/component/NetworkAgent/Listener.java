/*
 * Callback for a Request's outcome: its Response on success, a message on failure.
 */
package com.obdeza.component.NetworkAgent;

public interface Listener
{
    void onSuccess(Request _request, Response _response);
    void onFailure(String _msg, Request _response);
}
