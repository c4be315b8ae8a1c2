/*
 * Holds six int constants named after attributes, valued 0x7F040300 through 0x7F040305, rising by
 * one in the sorted order of their names.
 */
package com.google.ads.mediation.mintegral;

public final class R$attr {
    public static final int mbridge_click = 0x7F040300;
    public static final int mbridge_data = 0x7F040301;
    public static final int mbridge_effect = 0x7F040302;
    public static final int mbridge_effect_strategy = 0x7F040303;
    public static final int mbridge_report = 0x7F040304;
    public static final int mbridge_strategy = 0x7F040305;
}
