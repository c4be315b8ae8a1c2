/*
 * Declares an empty final class with no fields or methods.
 */
package com.raldanor.musicplayer;

public final class R$string {
}
