/*
 * Declares an empty final class with no constants, fields or methods inside.
 */
package com.raldanor.ta;

public final class R$string {
}
