/*
 * Checked exception that is built from an integer code and a message string.
 */
package com.raldanor.act.request;

public class ActivationException extends Exception {

    public ActivationException(int code, String msg) {
        super(msg);
    }

}
