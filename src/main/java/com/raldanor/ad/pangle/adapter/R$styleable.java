/*
 * Empty final class; it defines no constants and no behaviour.
 */
package com.raldanor.ad.pangle.adapter;

public final class R$styleable {
}
