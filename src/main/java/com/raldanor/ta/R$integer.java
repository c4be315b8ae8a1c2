/*
 * An empty final class in this package, declaring no members of any kind.
 */
package com.raldanor.ta;

public final class R$integer {
}
