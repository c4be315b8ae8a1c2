/*
 * A ProtocolException subtype with no members, catchable wherever IOException is handled.
 */
package com.raldanor.dl.http.exception;

import java.net.ProtocolException;

public final class UnsupportedProtocolException extends ProtocolException {}
