/*
 * Final class with no members; it cannot be subclassed.
 */
package com.raldanor.ad.vungle.adapter;

public final class R$color {
}
