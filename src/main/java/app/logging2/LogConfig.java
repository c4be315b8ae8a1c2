/*
 * One mutable static prefix string, shared by every reader of LogConfig.prefix.
 */
package app.logging2;

public final class LogConfig {
   public static String prefix = "";
}
