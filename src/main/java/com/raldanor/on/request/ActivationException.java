/*
 * Checked exception built from an integer code and a message; only the message is passed on to
 * Exception.
 */
package com.raldanor.on.request;

public class ActivationException extends Exception {
  public ActivationException(int code, String msg) {
    super(msg);
  }
}
