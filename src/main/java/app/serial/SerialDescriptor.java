/*
 * Describes a serializable type: its name, kind, nullability and inline flag, plus per-element
 * names, descriptors, annotations and optionality addressed by index.
 */
package app.serial;

import java.lang.annotation.Annotation;
import java.util.List;

public interface SerialDescriptor {
    List<Annotation> getAnnotations();

    int elementsCount();

    List<Annotation> getElementAnnotations(int index);

    SerialDescriptor getElementDescriptor(int index);

    int getElementIndex(String str);

    String getElementName(int index);

    SerialKind getKind();

    String serialName();

    boolean isNullable();

    boolean isElementOptional(int index);

    boolean isInline();
}
