/*
 * A class with no members; LogUtil's static initializer creates one instance of it.
 */
package logging;

public final class LogUtilInit {
}
