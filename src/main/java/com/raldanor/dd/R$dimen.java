/*
 * Final class with no members; it cannot be subclassed.
 */
package com.raldanor.dd;

public final class R$dimen {
}
