/*
 * Compiled regexes for reading HLS playlist tags and key attributes, plus the HLS MIME types.
 */
package media.hls;

import java.util.regex.Pattern;

public final class HlsPatterns {
   public static final Pattern targetDurationPattern;
   public static final Pattern extinfPattern;
   public static final Pattern versionPattern;
   public static final Pattern mediaSequencePattern;
   public static final Pattern methodPattern;
   public static final Pattern keyFormatPattern;
   public static final Pattern uriPattern;
   public static final Pattern ivPattern;
   public static final Pattern byteRangePattern;
   public static final String[] mimeTypes;

   static {
      targetDurationPattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)\\b");
      // Accepts digits and dots, so "#EXTINF:9.009," captures "9.009".
      extinfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
      versionPattern = Pattern.compile("#EXT-X-VERSION:(\\d+)\\b");
      mediaSequencePattern = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)\\b");
      // The method name must be followed by optional whitespace and then a comma or the end of
      // input, so "METHOD=AES-128X" does not match.
      methodPattern = Pattern.compile("METHOD=(NONE|AES-128|SAMPLE-AES|SAMPLE-AES-CENC|SAMPLE-AES-CTR)\\s*(,|$)");
      keyFormatPattern = Pattern.compile("KEYFORMAT=\"(.+?)\"");
      uriPattern = Pattern.compile("URI=\"(.+?)\"");
      // Inside the class, dot and star are literal, so the IV value runs until a comma, dot or
      // asterisk.
      ivPattern = Pattern.compile("IV=([^,.*]+)");
      // Captures a length with an optional @offset, such as "1024@512".
      byteRangePattern = Pattern.compile("BYTERANGE=\"(\\d+(?:@\\d+)?)\\b\"");
      mimeTypes = new String[]{"application/x-mpegURL", "application/vnd.apple.mpegURL", "video/m3u", "video/m3u8", "video/hls"};
   }
}
