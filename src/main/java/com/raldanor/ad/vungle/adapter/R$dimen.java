/*
 * Empty final class; it defines no constants and no behaviour.
 */
package com.raldanor.ad.vungle.adapter;

public final class R$dimen {
}
