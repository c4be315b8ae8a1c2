/*
 * An empty final class in this package that holds no members.
 */
package com.raldanor.ta;

public final class R$style {
}
