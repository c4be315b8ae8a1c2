/*
 * Final class with an empty body and no declared members.
 */
package com.raldanor.ad.verve.adapter;

public final class R$raw {
}
