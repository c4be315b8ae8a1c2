/*
 * Declares a single method returning a set of name strings.
 */
package serialization;

import java.util.Set;

public interface NameProvider {
    public Set<String> getNames();
}
