/*
 * An empty final class; nothing in it can be read or called.
 */
package com.raldanor.ta;

public final class R$color {
}
