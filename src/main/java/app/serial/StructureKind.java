/*
 * Abstract SerialKind for structured values, with list and object kinds, each exposing one
 * instance through a static field.
 */
package app.serial;

public abstract class StructureKind extends SerialKind {

    public StructureKind(int i) {
    }

    public static final class ListKind extends StructureKind {
        public static final ListKind instance = new ListKind();

        public ListKind() {
            super(0);
        }
    }

    public static final class ObjectKind extends StructureKind {
        public static final ObjectKind instance = new ObjectKind();

        public ObjectKind() {
            super(0);
        }
    }
}
