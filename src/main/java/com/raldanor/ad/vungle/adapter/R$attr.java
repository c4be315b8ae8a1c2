/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.raldanor.ad.vungle.adapter;

public final class R$attr {
}
