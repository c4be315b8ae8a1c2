/*
 * Final class with no members; it adds nothing beyond Object.
 */
package com.raldanor.ad.pangle.adapter;

public final class R$color {
}
