/*
 * Empty final class; it defines no constants and no behaviour.
 */
package com.raldanor.er;

public final class R$drawable {
}
