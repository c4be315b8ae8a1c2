/*
 * Declares an empty final class that holds no fields, constants or methods.
 */
package com.raldanor.ta;

public final class R$bool {
}
