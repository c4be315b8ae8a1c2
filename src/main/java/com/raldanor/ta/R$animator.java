/*
 * Declares an empty final class; it has no members and no behaviour.
 */
package com.raldanor.ta;

public final class R$animator {
}
