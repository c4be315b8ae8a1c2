/*
 * An IOException subtype with no members, so IOException handlers also catch it.
 */
package com.raldanor.dl.exception;

import java.io.IOException;

public class HttpServerException extends IOException {
}
