/*
 * Declares an empty final class; there is nothing inside it to use.
 */
package com.raldanor.ta;

public final class R$styleable {
}
