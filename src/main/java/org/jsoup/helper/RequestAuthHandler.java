/*
 * Sets an AuthenticationHandler that wraps the RequestAuthenticator directly on each
 * HttpURLConnection. get returns its argument unchanged and remove does nothing.
 */
package org.jsoup.helper;

import java.net.HttpURLConnection;

class RequestAuthHandler implements AuthenticationHandler.AuthShim {
    @Override
    public AuthenticationHandler get(AuthenticationHandler authenticationHandler) {
        return authenticationHandler;
    }

    @Override
    public void remove() {
    }

    public RequestAuthHandler() {
    }

    @Override
    public void enable(RequestAuthenticator requestAuthenticator, HttpURLConnection httpURLConnection) {
        httpURLConnection.setAuthenticator(new AuthenticationHandler(requestAuthenticator));
    }
}
