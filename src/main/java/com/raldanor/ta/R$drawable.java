/*
 * An empty final class with no fields or methods declared in it.
 */
package com.raldanor.ta;

public final class R$drawable {
}
