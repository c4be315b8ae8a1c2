/*
 * Final ProtocolException subtype that has only the implicit no-argument constructor.
 */
package com.raldanor.dd.http.exception;

import java.net.ProtocolException;

public final class UnsupportedProtocolException extends ProtocolException {
}
