/*
 * Empty final class in this package that declares no members.
 */
package com.raldanor.ry.encrypt;

public final class R$bool {
}
