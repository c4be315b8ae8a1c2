/*
 * One static, untyped, insertion-ordered set, created at class load and reachable from any code
 * through the public field.
 */
package playstyle;

import java.util.LinkedHashSet;

public final class TaskSet {
    public static final LinkedHashSet pendingSet = new LinkedHashSet<>();
}
