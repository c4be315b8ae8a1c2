/*
 * Declares an empty final class with no fields or methods.
 */
package org.jsoup.internal;

public final class f_2 {
}
