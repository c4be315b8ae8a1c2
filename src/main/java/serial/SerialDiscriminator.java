/*
 * Type-level annotation that names a discriminator string; RUNTIME retention keeps it readable
 * through reflection.
 */
package serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SerialDiscriminator {
    String discriminator();
}
