/*
 * An empty final class in this package, with nothing declared inside it.
 */
package com.raldanor.ta;

public final class R$attr {
}
