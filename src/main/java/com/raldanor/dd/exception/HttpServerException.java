/*
 * Checked IOException subtype that adds no fields, constructors or methods.
 */
package com.raldanor.dd.exception;

import java.io.IOException;

public class HttpServerException extends IOException {
}
