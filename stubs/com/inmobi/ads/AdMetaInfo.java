package com.inmobi.ads;

/**
 * Stand-in for the InMobi SDK's loaded-ad info (InMobi 10 is not served by the registry).
 */
public class AdMetaInfo {
}
