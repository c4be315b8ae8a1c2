/*
 * Five constants whose ordinals run from 0 for LevelDebug to 4 for LevelNone.
 */
package app.logging2;

public enum LogLevel {
   LevelDebug,
   LevelInfo,
   LevelWarning,
   LevelError,
   LevelNone;

}
