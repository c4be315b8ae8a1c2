/*
 * Final class with an empty body and no declared members.
 */
package com.raldanor.dd;

public final class R$id {
}
