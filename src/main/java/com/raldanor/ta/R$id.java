/*
 * Declares an empty final class; it carries no constants and no code.
 */
package com.raldanor.ta;

public final class R$id {
}
