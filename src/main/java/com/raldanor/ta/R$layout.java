/*
 * An empty final class; its body declares nothing for callers to use.
 */
package com.raldanor.ta;

public final class R$layout {
}
