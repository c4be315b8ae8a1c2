/*
 * Declares an empty final class in this package with no members at all.
 */
package com.raldanor.ta;

public final class R$dimen {
}
