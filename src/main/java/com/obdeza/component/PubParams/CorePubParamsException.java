/*
 * Checked exception with a message, thrown by CorePublicParams when it is used out of order.
 */
package com.obdeza.component.PubParams;

public class CorePubParamsException extends Exception {
    public CorePubParamsException(String message) {
        super(message);
    }
}
