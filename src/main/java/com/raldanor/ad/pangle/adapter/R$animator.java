/*
 * Empty final class; it has no members and cannot be extended.
 */
package com.raldanor.ad.pangle.adapter;

public final class R$animator {
}
