/*
 * Final class with an empty body and no declared members.
 */
package com.raldanor.ad.pangle.adapter;

public final class R$xml {
}
