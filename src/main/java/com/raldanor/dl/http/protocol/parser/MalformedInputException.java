/*
 * A checked exception with no message or members, which callers must declare or catch.
 */
package com.raldanor.dl.http.protocol.parser;

public final class MalformedInputException extends Exception {}
