/*
 * Declares an empty final class that has no fields or methods in it.
 */
package com.raldanor.ta;

public final class R$interpolator {
}
