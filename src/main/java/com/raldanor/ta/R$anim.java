/*
 * Declares an empty final class in this package with no fields or methods.
 */
package com.raldanor.ta;

public final class R$anim {
}
