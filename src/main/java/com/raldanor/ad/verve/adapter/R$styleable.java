/*
 * Empty final class; it defines no constants and no behaviour.
 */
package com.raldanor.ad.verve.adapter;

public final class R$styleable {
}
