/*
 * Checked exception built without a message or cause, so both stay null.
 */
package com.raldanor.dd.http.protocol.parser;

public final class MalformedInputException extends Exception {

    public MalformedInputException() {
    }
}
