/*
 * Empty final class; it declares no fields, methods or nested types.
 */
package com.zalladex.activation.walle;

public final class R$xml {
}
